// Stand-in for Cobblemon's StarterCategory: one group of the starter screen, by name, with the starters it offers.
package com.cobblemon.mod.common.config.starter

import com.cobblemon.mod.common.api.pokemon.PokemonProperties

class StarterCategory(val name: String, val pokemon: List<PokemonProperties>)
