/*
 * Registers a "cutscene" command whose text argument decides which packet goes to the executing
 * source's player. The word credits, in any letter case, sends an OpenCreditsPacket, and any other
 * text is sent inside an OpenCutscenePacket. A feedback message naming the player follows.
 */
package com.ralratro.cmd.cutscene.command

import com.ralratro.cmd.cutscene.network.OpenCreditsPacket
import com.ralratro.cmd.cutscene.network.OpenCutscenePacket
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561

object CutsceneCommand {

    fun register(dispatcher: CommandDispatcher<class_2168>) {
        // The source must pass the check with 3 before the argument is parsed, and a source that
        // yields no player makes the command return 0 without sending anything.
        dispatcher.register(
            class_2170.method_9247("cutscene")
                .requires { it.method_9259(3) }
                .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                    .executes { ctx ->
                        val player = ctx.source.method_44023() ?: return@executes 0
                        // Because the argument is a greedy string, it takes the rest of the input
                        // with its spaces, so "intro scene" arrives as one value.
                        val text = StringArgumentType.getString(ctx, "text")

                        if (text.equals("credits", ignoreCase = true)) {
                            ServerPlayNetworking.send(player, OpenCreditsPacket())
                            ctx.source.method_9226(
                                { class_2561.method_43470("§aCredits started for ${player.method_5477().string}") },
                                false
                            )
                        } else {
                            ServerPlayNetworking.send(player, OpenCutscenePacket(text))
                            ctx.source.method_9226(
                                { class_2561.method_43470("§aCutscene started for ${player.method_5477().string}") },
                                false
                            )
                        }
                        // A return of 1 reports success to Brigadier for both branches.
                        1
                    }
                )
        )
    }
}
