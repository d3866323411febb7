// Stand-in for Cobblemon's SpeciesFeature: a named feature a Pokémon carries.
package com.cobblemon.mod.common.api.pokemon.feature

interface SpeciesFeature {
    val name: String
}
