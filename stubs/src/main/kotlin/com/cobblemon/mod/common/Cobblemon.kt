// Stand-in for Cobblemon's Cobblemon object: the mod's services; here its Pokémon storage.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.PokemonStoreManager

object Cobblemon {
    val storage = PokemonStoreManager()
}
