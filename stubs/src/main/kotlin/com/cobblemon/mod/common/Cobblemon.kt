// Stand-in for Cobblemon's Cobblemon object: the mod's services; here its Pokémon storage, each player's data
// (their Pokédex) and the starter handler, which a mod may replace; and its start, which registers its starter packets.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.starter.StarterHandler
import com.cobblemon.mod.common.api.storage.PokemonStoreManager
import com.cobblemon.mod.common.api.storage.player.PlayerInstancedDataStoreManager
import com.cobblemon.mod.common.net.messages.client.starter.OpenStarterUIPacket
import com.cobblemon.mod.common.net.messages.server.starter.RequestStarterScreenPacket
import com.cobblemon.mod.common.starter.CobblemonStarterHandler
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking

object Cobblemon {
    val storage = PokemonStoreManager()
    val playerDataManager = PlayerInstancedDataStoreManager()
    var starterHandler: StarterHandler = CobblemonStarterHandler()

    /** Cobblemon's start, before the mods that need it: a client's request for the starter screen goes to the handler. */
    fun initialize() {
        PayloadTypeRegistry.playC2S().register(RequestStarterScreenPacket.ID, RequestStarterScreenPacket.CODEC)
        PayloadTypeRegistry.playS2C().register(OpenStarterUIPacket.ID, OpenStarterUIPacket.CODEC)
        ServerPlayNetworking.registerGlobalReceiver(RequestStarterScreenPacket.ID) { _, context ->
            starterHandler.requestStarterChoice(context.player())
        }
    }
}
