// Stand-in for Cobblemon's PokemonProperties: a Pokémon described in a line of words ("pikachu level=5 shiny"), made
// into a Pokemon or an entity. A word naming a species is the species, level=N (or lvl=N) the level, no_ai turns the
// entity's AI off, other words are aspects.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1937

class PokemonProperties {
    var species: String? = null
    var level: Int? = null
    var aspects: Set<String> = emptySet()
    var noAi = false

    fun create(): Pokemon = Pokemon().also { apply(it) }

    fun createEntity(world: class_1937): PokemonEntity = PokemonEntity(world, create()).also { it.method_5977(noAi) }

    fun apply(pokemon: Pokemon) {
        species?.let { PokemonSpecies.getByName(it) }?.let { pokemon.species = it }
        level?.let { pokemon.level = it }
        if (aspects.isNotEmpty()) pokemon.forcedAspects = aspects
    }

    companion object {
        @JvmStatic
        fun parse(string: String): PokemonProperties {
            val properties = PokemonProperties()
            for (word in string.lowercase().split(" ").filter { it.isNotBlank() }) {
                val key = word.substringBefore("=")
                // Unclaimed words, "shiny" too, become aspects here; Cobblemon parses shiny as its
                // own property.
                when {
                    word.contains("=") && (key == "level" || key == "lvl") -> properties.level = word.substringAfter("=").toIntOrNull()
                    word.contains("=") && key == "species" -> properties.species = word.substringAfter("=")
                    word == "no_ai" -> properties.noAi = true
                    properties.species == null && PokemonSpecies.getByName(word) != null -> properties.species = word
                    else -> properties.aspects += word
                }
            }
            return properties
        }
    }
}
