// Stand-in for Cobblemon's UncatchableProperty: marks a Pokemon as one that cannot be caught.
package com.cobblemon.mod.common.pokemon.properties

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty

object UncatchableProperty {
    fun uncatchable() = CustomPokemonProperty { it.uncatchable = true }
}
