/*
 * Registers a /quests command that, when run by a player, reads every quest category, that
 * player's progress entries and each quest's effective parts from QuestManager, and sends them to
 * that player in one OpenQuestScreenPacket. Nothing is changed on the server. The command is added
 * from inside the command-registration event callback, so register() has to be called before that
 * event fires.
 */
package com.ralratro.cmd.quest.command

import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.quest.network.ClientQuestData
import com.ralratro.cmd.quest.network.ClientQuestPart
import com.ralratro.cmd.quest.network.OpenQuestScreenPacket
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2170

object QuestCommand {
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("quests")
                    .requires { it.method_9259(0) }
                    .executes { context ->
                        val player = context.source.method_44023() ?: return@executes 0

                        val categories = QuestManager.categories.map { it.name }
                        // Each category name maps to the player's progress entries whose questId
                        // belongs to that category. getPlayerQuests is called once per category,
                        // and if two categories share a name, associate keeps only the last one.
                        val quests = QuestManager.categories.associate { category ->
                            category.name to QuestManager.getPlayerQuests(player.method_5667()).filter { progress ->
                                category.quests.any { it.id == progress.questId }
                            }
                        }

                        val clientQuestData = QuestManager.categories.flatMap { it.quests }
                            .map { quest ->
                                val parts = quest.effectiveParts
                                // The top-level reward and objective amounts copy only the first
                                // part. The full per-part list follows, with each part's list
                                // position as its index. A quest with no effective parts gets a
                                // null reward and empty lists.
                                ClientQuestData(
                                    quest.id,
                                    quest.title,
                                    quest.description,
                                    parts.firstOrNull()?.reward, // Primary reward
                                    quest.icon,
                                    parts.firstOrNull()?.objectives?.map { it.amount } ?: emptyList(),
                                    parts.mapIndexed { index, part ->
                                        ClientQuestPart(
                                            index,
                                            part.partTitle,
                                            part.reward,
                                            part.objectives.map { it.amount },
                                            part.objectives.map { it.description },
                                            part.turnInNpc
                                        )
                                    }
                                )
                            }

                        ServerPlayNetworking.send(
                            player,
                            OpenQuestScreenPacket(
                                categories,
                                quests,
                                clientQuestData
                            )
                        )

                        // The command returns 1 after the packet is sent and 0 when no player was
                        // found.
                        1
                    }
            )
        }
    }
}
