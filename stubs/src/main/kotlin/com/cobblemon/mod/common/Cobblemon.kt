// Stand-in for Cobblemon's Cobblemon object: the mod's services; here its Pokémon storage and each player's data.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.PokemonStoreManager
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager

object Cobblemon {
    val storage = PokemonStoreManager()
    val playerDataManager = PlayerInstancedDataStoreManager()
}
