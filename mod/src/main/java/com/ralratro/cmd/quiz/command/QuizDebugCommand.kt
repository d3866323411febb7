/*
 * Registers a Fabric command-registration callback that adds /quiztest; running it sends an
 * OpenQuizScreenPacket to the player who ran it, and nothing else is done on the server.
 */
package com.ralratro.cmd.quiz.command

import com.ralratro.cmd.quiz.network.OpenQuizScreenPacket
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2170

/**
 * Debug command that opens the Personality Quiz screen on demand.
 *
 * Command tree:
 *   /quiztest
 *
 * Requires op permission level 3.
 */
object QuizDebugCommand {

    fun register() {
        // The callback only runs when the server builds its command tree, so register() must be
        // called before that happens.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("quiztest")
                    .requires { it.method_9259(3) }
                    .executes { ctx ->
                        val player = ctx.source.method_44023() ?: return@executes 0
                        // If the source has no player, the command returns 0 and sends nothing.
                        ServerPlayNetworking.send(player, OpenQuizScreenPacket())
                        // Returning 1 reports one success to the Brigadier dispatcher.
                        1
                    }
            )
        }
    }
}
