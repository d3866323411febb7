// Stand-in for Cobblemon's CustomPokemonProperty: a property applied to a Pokemon.
package com.cobblemon.mod.common.api.properties

import com.cobblemon.mod.common.pokemon.Pokemon

fun interface CustomPokemonProperty {
    fun apply(pokemon: Pokemon)
}
