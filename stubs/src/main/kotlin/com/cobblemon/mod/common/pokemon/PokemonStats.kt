// Stand-in for Cobblemon's PokemonStats (the IVs and EVs of a Pokémon): a value per stat, 0 when unset.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stat

class PokemonStats {
    private val values = mutableMapOf<Stat, Int>()

    fun getOrDefault(stat: Stat): Int = values[stat] ?: 0

    operator fun set(stat: Stat, value: Int) {
        values[stat] = value
    }
}
