// Stand-in for Cobblemon's Pokemon: one Pokémon, its species, level, aspects and stats, the data mods keep on it, and
// the entity it is out as.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import net.minecraft.class_2487

class Pokemon {
    var uuid: UUID = UUID.randomUUID()
    var species: Species = PokemonSpecies.species.first()
    var level: Int = 1

    /** Aspects set from outside (properties, commands); here they are all the Pokémon's aspects. */
    var forcedAspects: Set<String> = emptySet()
    val aspects: Set<String>
        get() = forcedAspects

    val ivs = PokemonStats()
    val evs = PokemonStats()

    val primaryType: ElementalType
        get() = species.primaryType
    val secondaryType: ElementalType?
        get() = species.secondaryType

    /** Data other mods keep on the Pokémon. */
    val persistentData = class_2487()

    var uncatchable = false

    /** The entity this Pokémon is out as in a world, if any. */
    var entity: PokemonEntity? = null
}
