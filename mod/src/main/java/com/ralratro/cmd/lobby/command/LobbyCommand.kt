/*
 * Registers the cmdlobby command and, when a player runs it, sends that player the names of all
 * loaded lobby entries so the client can open its selector. The names go out in
 * LobbyLoader.entries order, which the screen's button index relies on.
 */
package com.ralratro.cmd.lobby.command

import com.ralratro.cmd.lobby.network.LobbyLoader
import com.ralratro.cmd.lobby.network.OpenLobbyScreenPacket
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2170
import net.minecraft.class_3222

object LobbyCommand {
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("cmdlobby")
                    .requires { it.method_9259(4) }
                    .executes { ctx ->
                        val player = ctx.source.method_44023() ?: return@executes 0
                        // Reached only when the source yields a player; a null from method_44023
                        // makes the command return 0 and send nothing.
                        sendLobbyScreen(player)
                        1
                    }
            )
        }
    }

    private fun sendLobbyScreen(player: class_3222) {
        val names = LobbyLoader.entries.map { it.name }
        ServerPlayNetworking.send(player, OpenLobbyScreenPacket(names))
    }
}
