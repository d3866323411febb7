// Stand-in for Cobblemon's PokemonProperties: a Pokemon described in text ("pikachu shiny no_ai": a species name, then
// aspects and flags), and the entity made from it (of a random species when none is named).
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1937

class PokemonProperties private constructor(val species: String?, val aspects: Set<String>) {
    fun createEntity(world: class_1937): PokemonEntity {
        val species = species?.let { PokemonSpecies.getByName(it) } ?: PokemonSpecies.species.random()
        return PokemonEntity(world, Pokemon(species, aspects))
    }

    companion object {
        @JvmStatic
        fun parse(text: String): PokemonProperties {
            val words = text.lowercase().split(" ").filter { it.isNotBlank() }
            val species = words.firstOrNull { PokemonSpecies.getByName(it) != null }
            return PokemonProperties(species, words.filter { it != species }.toSet())
        }
    }
}
