/*
 * Registers a disconnect listener that passes the id taken from the disconnecting handler to
 * BountyBoardManager.onPlayerDisconnect; register must be called first.
 */
package com.ralratro.cmd.bounty.manager

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents

/**
 * Notifies the bounty board when a player disconnects.
 */
object BountyDisconnectHandler {

    fun register() {
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            val playerUuid = handler.field_14140.method_5667()
            BountyBoardManager.onPlayerDisconnect(playerUuid)
        }
    }
}
