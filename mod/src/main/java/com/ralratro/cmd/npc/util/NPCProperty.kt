/*
 * Defines a property keyed CMD_NPC: applying it adds CMD_NPC to a Pokemon's forced aspects, and
 * matching it checks whether the Pokemon's aspects contain CMD_NPC.
 */
package com.ralratro.cmd.npc.util

import com.cobblemon.mod.common.api.properties.CustomPokemonPropertyType
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.properties.StringProperty

/**
 * Custom property to mark Pokemon entities as CMD NPCs.
 */
object NPCProperty : CustomPokemonPropertyType<StringProperty> {
    override val keys = setOf("CMD_NPC")
    
    override fun examples(): Set<String> {
        return setOf()
    }
    
    /**
     * The value argument is never read, so any string, even null, yields the same property.
     */
    override fun fromString(value: String?): StringProperty {
        return StringProperty(
            keys.first(),
            keys.first(),
            { pokemon, _ -> pokemon.forcedAspects = pokemon.forcedAspects + keys.first() },
            { pokemon, _ -> pokemon.aspects.contains(keys.first()) }
        )
    }
    
    override val needsKey: Boolean = true
}
