// Stand-in for Cobblemon's PokedexEntryProgress: how much a player knows of a species.
package com.cobblemon.mod.common.api.pokedex

enum class PokedexEntryProgress {
    NONE,
    ENCOUNTERED,
    CAUGHT
}
