// Stand-in for Cobblemon's PokemonStoreManager: each player's party, kept while the game runs.
package com.cobblemon.mod.common.api.storage

import com.cobblemon.mod.common.api.storage.party.PartyStore
import net.minecraft.class_3222
import java.util.UUID

class PokemonStoreManager {
    private val parties = mutableMapOf<UUID, PartyStore>()

    fun getParty(player: class_3222): PartyStore = parties.getOrPut(player.method_5667()) { PartyStore(player.method_5667()) }
}
