/*
 * Registers /questcomplete, which pushes a player's existing progress on a quest forward. The
 * argument tree takes a quest id, then an optional part index, an objective index that needs a
 * part index, and an optional target player. Every branch calls completeQuest and passes null for
 * the values it lacks. completeQuest resolves the player, quest and progress, then chooses a mode
 * by which indices are present: up to one objective of a part, up to and including a whole part,
 * or the whole quest. Rewards are claimed through the progress object, and per-objective counts
 * are rebuilt through QuestProgressHandler.ensureProgressCounts.
 */
package com.ralratro.cmd.quest.command

import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.quest.manager.QuestProgressHandler
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222

object QuestCompleteCommand {
    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247("questcomplete")
                    .requires { it.method_9259(3) }

                    // Basic command: /questcomplete <questId> [player]
                    .then(
                        class_2170.method_9244("questId", StringArgumentType.string())
                            .suggests { _, builder ->
                                QuestManager.categories
                                    .flatMap { it.quests }
                                    .forEach { builder.suggest(it.id) }
                                // Suggests every quest id from every category in category order.
                                // An id held by two categories is suggested twice.
                                builder.buildFuture()
                            }
                            // Complete entire quest
                            .executes { context ->
                                completeQuest(context, null, null, null)
                            }
                            .then(
                                class_2170.method_9244("partIndex", IntegerArgumentType.integer(0, 2))
                                    .executes { context ->
                                        val partIndex = IntegerArgumentType.getInteger(context, "partIndex")
                                        // The argument types only bound the numbers to 0–2 and
                                        // 0–10. completeQuest checks them against the quest's
                                        // actual parts and objectives.
                                        completeQuest(context, partIndex, null, null)
                                    }
                                    .then(
                                        class_2170.method_9244("objectiveIndex", IntegerArgumentType.integer(0, 10))
                                            .executes { context ->
                                                val partIndex = IntegerArgumentType.getInteger(context, "partIndex")
                                                val objectiveIndex = IntegerArgumentType.getInteger(context, "objectiveIndex")
                                                completeQuest(context, partIndex, objectiveIndex, null)
                                            }
                                            .then(
                                                class_2170.method_9244("player", class_2186.method_9305())
                                                    .executes { context ->
                                                        val partIndex = IntegerArgumentType.getInteger(context, "partIndex")
                                                        val objectiveIndex = IntegerArgumentType.getInteger(context, "objectiveIndex")
                                                        // The player argument sits under each index level,
                                                        // so a target player can follow zero, one or two
                                                        // indices.
                                                        val targetPlayer = class_2186.method_9315(context, "player")
                                                        completeQuest(context, partIndex, objectiveIndex, targetPlayer)
                                                    }
                                            )
                                    )
                                    .then(
                                        class_2170.method_9244("player", class_2186.method_9305())
                                            .executes { context ->
                                                val partIndex = IntegerArgumentType.getInteger(context, "partIndex")
                                                val targetPlayer = class_2186.method_9315(context, "player")
                                                completeQuest(context, partIndex, null, targetPlayer)
                                            }
                                    )
                            )
                            .then(
                                class_2170.method_9244("player", class_2186.method_9305())
                                    .executes { context ->
                                        val targetPlayer = class_2186.method_9315(context, "player")
                                        completeQuest(context, null, null, targetPlayer)
                                    }
                            )
                    )
            )
        }
    }

    /**
     * Returns 1 on success and 0 after sending an error message. It never creates progress, so the
     * player must already hold a progress entry for the quest.
     */
    private fun completeQuest(
        context: CommandContext<class_2168>,
        targetPart: Int?,
        targetObjective: Int?,
        targetPlayer: class_3222?
    ): Int {
        // An explicit target player takes precedence over the player who ran the command.
        val player = targetPlayer ?: context.source.method_44023()
        if (player == null) {
            context.source.method_9213(class_2561.method_43470("No player specified and command not run by a player."))
            return 0
        }

        // Every executing branch is nested under questId, so this argument is always present here.
        val questId = StringArgumentType.getString(context, "questId")
        val quest = QuestManager.getQuest(questId)

        if (quest == null) {
            context.source.method_9213(class_2561.method_43470("Quest not found: $questId"))
            return 0
        }

        // Only the first progress entry with this questId is changed.
        val progress = QuestManager.getPlayerQuests(player.method_5667()).firstOrNull { it.questId == questId }
        if (progress == null) {
            context.source.method_9213(class_2561.method_43470("Progress not found for quest: $questId"))
            return 0
        }

        val parts = quest.effectiveParts
        val playerName = player.method_5477().string

        when {
            // Complete up to specific objective in specific part
            targetPart != null && targetObjective != null -> {
                // Negative indices cannot reach this point because the argument type rejects them,
                // so only the upper bound is checked.
                if (targetPart >= parts.size) {
                    context.source.method_9213(class_2561.method_43470("Part $targetPart doesn't exist. Quest has ${parts.size} parts."))
                    return 0
                }
                val part = parts[targetPart]
                if (targetObjective >= part.objectives.size) {
                    context.source.method_9213(class_2561.method_43470("Objective $targetObjective doesn't exist. Part has ${part.objectives.size} objectives."))
                    return 0
                }

                // First complete all previous parts if not already done
                if (progress.currentPart < targetPart) {
                    // Complete previous parts and claim rewards
                    for (i in 0 until targetPart) {
                        // This runs only when the player is behind the target part. For example,
                        // with currentPart 0 and targetPart 2, partsCompleted becomes 1 and then
                        // 2, and the rewards for parts 0 and 1 are claimed.
                        progress.partsCompleted = i + 1
                        progress.claimPartReward(i)
                    }
                    progress.currentPart = targetPart
                    progress.objectivesCompleted = 0
                    // The counts are cleared first so that ensureProgressCounts rebuilds them for
                    // the new current part instead of keeping the old part's values.
                    progress.progressCounts.clear()
                    QuestProgressHandler.ensureProgressCounts(progress, quest)
                }

                // Set progress up to the target objective in current part (a player past that part has it done)
                if (progress.currentPart == targetPart) {
                    // The range is inclusive. For example, targetObjective 1 fills objectives 0
                    // and 1 to their required amounts, and any index past the end of
                    // progressCounts is skipped.
                    for (i in 0..targetObjective) {
                        val objective = part.objectives[i]
                        if (i < progress.progressCounts.size) {
                            progress.progressCounts[i] = objective.amount
                        }
                    }
                    progress.objectivesCompleted = targetObjective + 1

                    // Check if part is completed with this objective
                    if (progress.objectivesCompleted >= part.objectives.size) {
                        // Finishing the last objective marks the part complete, but currentPart
                        // stays on the target part.
                        progress.partsCompleted = targetPart + 1
                    }
                }

                // The success message is sent even when the player was already past the target
                // part and nothing changed.
                context.source.method_9226({
                    class_2561.method_43470("§aCompleted ${quest.title} Part ${targetPart + 1}, Objective ${targetObjective + 1} for $playerName")
                }, false)
            }

            // Complete up to specific part (all objectives in that part)
            targetPart != null -> {
                if (targetPart >= parts.size) {
                    context.source.method_9213(class_2561.method_43470("Part $targetPart doesn't exist. Quest has ${parts.size} parts."))
                    return 0
                }

                // Complete all parts up to and including target part
                for (i in 0..targetPart) {
                    // The target part itself is marked complete here, but its reward is not
                    // claimed, because the claim below covers only earlier parts.
                    if (!progress.isPartCompleted(i)) {
                        progress.partsCompleted = i + 1
                    }
                    // Claim rewards for the parts before the target part
                    if (i < targetPart) {
                        progress.claimPartReward(i)
                    }
                }

                // Set current part to target part with all objectives complete (a player past it keeps their part)
                if (progress.currentPart <= targetPart) {
                    progress.currentPart = targetPart
                    progress.objectivesCompleted = parts[targetPart].objectives.size
                    progress.progressCounts.clear()
                    // The indexed writes below assume ensureProgressCounts leaves at least one
                    // count per objective of the target part.
                    QuestProgressHandler.ensureProgressCounts(progress, quest)
                    // Every objective of the target part is filled to its required amount, so the
                    // part reads as finished.
                    for (i in 0 until parts[targetPart].objectives.size) {
                        progress.progressCounts[i] = parts[targetPart].objectives[i].amount
                    }
                }

                // If this is the last part, mark entire quest as completed
                if (progress.currentPart >= parts.size - 1 && progress.isPartCompleted(parts.size - 1)) {
                    progress.completed = true
                }

                context.source.method_9226({
                    class_2561.method_43470("§aCompleted ${quest.title} up to Part ${targetPart + 1} for $playerName")
                }, false)
            }

            // Complete entire quest
            else -> {
                // Complete all parts
                for (i in parts.indices) {
                    // Parts are marked and claimed in order, whatever progress the player had
                    // before.
                    progress.partsCompleted = i + 1
                    // Claim rewards for all parts
                    progress.claimPartReward(i)
                }
                // currentPart is set one past the last index, objectivesCompleted is 0 and the
                // counts are cleared, so no part is left active.
                progress.currentPart = parts.size
                progress.objectivesCompleted = 0
                progress.completed = true
                progress.progressCounts.clear()

                context.source.method_9226({
                    class_2561.method_43470("§aFully completed ${quest.title} (all ${parts.size} parts) for $playerName")
                }, false)
            }
        }

        // Every successful mode reaches this line, including the case where the player was already
        // past the target part.
        return 1
    }
}
