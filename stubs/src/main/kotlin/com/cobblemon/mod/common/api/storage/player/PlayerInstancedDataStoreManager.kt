// Stand-in for Cobblemon's PlayerInstancedDataStoreManager: each player's data (here their Pokedex), kept for the session.
package com.cobblemon.mod.common.api.storage.player

import com.cobblemon.mod.common.api.pokedex.PokedexManager
import java.util.UUID
import net.minecraft.class_3222

class PlayerInstancedDataStoreManager {
    private val pokedexes = mutableMapOf<UUID, PokedexManager>()

    fun getPokedexData(player: class_3222): PokedexManager =
        pokedexes.getOrPut(player.method_5667()) { PokedexManager() }
}
