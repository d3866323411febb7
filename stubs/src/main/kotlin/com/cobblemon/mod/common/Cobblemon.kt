// Stand-in for Cobblemon's main object: the parts the mod reaches through it.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager

object Cobblemon {
    val playerDataManager = PlayerInstancedDataStoreManager()
}
