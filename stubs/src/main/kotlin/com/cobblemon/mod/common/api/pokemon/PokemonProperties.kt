// Stand-in for Cobblemon's PokemonProperties: a Pokémon described by a line such as "rattata level=5 form=alola"
// (the first bare word is the species; other keys are kept but not applied here).
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.pokemon.FormData
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.pokemon.Species

class PokemonProperties {
    var species: String? = null
    var level: Int? = null
    var form: String? = null
    val customProperties = mutableMapOf<String, String>()

    fun create(): Pokemon {
        val pokemon = Pokemon()
        species?.let { pokemon.species = Species(it.replaceFirstChar { c -> c.uppercase() }) }
        form?.let { pokemon.form = FormData(it) }
        level?.let { pokemon.level = it }
        return pokemon
    }

    companion object {
        fun parse(string: String, delimiter: String = " ", assigner: String = "="): PokemonProperties {
            val properties = PokemonProperties()
            for (part in string.split(delimiter).filter { it.isNotBlank() }) {
                val key = part.substringBefore(assigner).lowercase()
                val value = part.substringAfter(assigner, "")
                when {
                    !part.contains(assigner) && properties.species == null -> properties.species = key
                    key == "level" -> properties.level = value.toIntOrNull()
                    key == "form" -> properties.form = value
                    else -> properties.customProperties[key] = value
                }
            }
            return properties
        }
    }
}
