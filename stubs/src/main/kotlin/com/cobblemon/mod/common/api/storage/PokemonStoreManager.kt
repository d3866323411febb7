// Stand-in for Cobblemon's PokemonStoreManager: each player's party, made on first use.
package com.cobblemon.mod.common.api.storage

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore
import net.minecraft.class_3222
import java.util.UUID

class PokemonStoreManager {
    private val parties = mutableMapOf<UUID, PlayerPartyStore>()

    fun getParty(player: class_3222): PlayerPartyStore =
        parties.getOrPut(player.method_5667()) { PlayerPartyStore(player.method_5667()) }
}
