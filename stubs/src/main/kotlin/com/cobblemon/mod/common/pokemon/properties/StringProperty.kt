// Stand-in for Cobblemon's StringProperty: a key=value property, applied to and matched against a Pokemon by the
// functions it is given.
package com.cobblemon.mod.common.pokemon.properties

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty
import com.cobblemon.mod.common.pokemon.Pokemon

class StringProperty(
    val key: String,
    val value: String,
    private val applicator: (Pokemon, String) -> Unit,
    private val matcher: (Pokemon, String) -> Boolean
) : CustomPokemonProperty {
    override fun apply(pokemon: Pokemon) = applicator(pokemon, value)
}
