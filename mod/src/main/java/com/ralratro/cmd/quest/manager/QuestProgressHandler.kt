package com.ralratro.cmd.quest.manager

import com.ralratro.cmd.quest.ObjectiveType
import com.ralratro.cmd.quest.Quest
import com.ralratro.cmd.quest.QuestProgress
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * Handles quest objective progression checks.
 * Verifies player progress against quest objectives and triggers progress updates.
 *
 * Core methods:
 * - incrementObjectiveProgress(): Add progress to a specific objective
 * - checkExistingAdvancements(): Detect advancements the player already has
 * - tryIncrement*Objective(): Check if an event matches the current objective of each active quest
 */
object QuestProgressHandler {

    /**
     * Ensures progressCounts array matches the current objectives.
     * Call before incrementing or checking progress to prevent index errors.
     */
    fun ensureProgressCounts(progress: QuestProgress, quest: Quest) {
        // Only the current part's counts are held; counts from earlier parts are not kept.
        val parts = quest.effectiveParts
        if (parts.isEmpty()) return
        // Once currentPart is past the last part, as on a completed quest, nothing is resized.
        val part = parts.getOrNull(progress.currentPart) ?: return
        val numObjectives = part.objectives.size
        // Any size mismatch replaces the whole list with zeros; a matching size keeps the existing
        // counts.
        if (progress.progressCounts.size != numObjectives) {
            progress.progressCounts = MutableList(numObjectives) { 0 }
        }
        // Ensure rewardsClaimed tracks all parts
        while (progress.rewardsClaimed.size < parts.size) {
            // This list only grows: extra entries are never trimmed, and existing flags are kept.
            progress.rewardsClaimed.add(false)
        }
    }

    /**
     * Check if objective type/target matches event type/target.
     *
     * For BUY_FROM_SHOP / SELL_TO_SHOP: the stored target may be "shopName:item"
     * or just "item". The event target is "shopName:item". We split on ":" and
     * compare each part case-insensitively, treating "*" as a wildcard for either part.
     * A stored "item" alone is compared with the event's item.
     * When no ":" is present in the stored target, we compare the full strings.
     */
    private fun matches(objType: ObjectiveType, objTarget: String, eventType: ObjectiveType, eventTarget: String): Boolean {
        // Type is checked first, so a "*" target matches any event of the same type only.
        if (objType != eventType) return false

        // Wildcard: "*" matches any target for the objective
        if (objTarget == "*") return true

        // For shop objectives, handle "shopName:item" format
        if (objType == ObjectiveType.BUY_FROM_SHOP || objType == ObjectiveType.SELL_TO_SHOP) {
            return matchesShopTarget(objTarget, eventTarget)
        }

        // Generic case: case-insensitive match
        return objTarget.equals(eventTarget, ignoreCase = true)
    }

    /**
     * Match shop objective targets with optional "shopName:item" format support.
     * Splits on ":" and compares each part case-insensitively.
     * A target naming only the item ("minecraft:diamond") matches it in any shop.
     * "*" in either part is a wildcard (matches anything).
     * If the stored target has no ":", compares the full strings.
     */
    private fun matchesShopTarget(objTarget: String, eventTarget: String): Boolean {
        // With limit 2 only the first ":" splits, so event "shop:minecraft:diamond" gives ["shop",
        // "minecraft:diamond"] and a stored "minecraft:diamond" matches it as an item alone.
        val objParts = objTarget.split(":", limit = 2)
        val eventParts = eventTarget.split(":", limit = 2)

        // Item only: the stored target is the event's item
        if (eventParts.size == 2 && objTarget.equals(eventParts[1], ignoreCase = true)) return true

        // Example: stored "*:minecraft:diamond" splits to ["*", "minecraft:diamond"] and matches
        // that item in every shop. An event with no ":" always falls through to the full-string
        // compare.
        if (objParts.size == 2 && eventParts.size == 2) {
            // Both have format "shopName:item" - compare each part
            val shopMatches = objParts[0] == "*" || objParts[0].equals(eventParts[0], ignoreCase = true)
            val itemMatches = objParts[1] == "*" || objParts[1].equals(eventParts[1], ignoreCase = true)
            return shopMatches && itemMatches
        }

        // Fallback: compare full strings case-insensitively
        return objTarget.equals(eventTarget, ignoreCase = true)
    }

    /**
     * Parse target format for stat thresholds.
     * Supports: "100" (any Pokemon), "species:100" (specific species)
     * @return Pair<speciesName, minThreshold> or null if invalid
     */
    private fun parsePokemonStatTarget(target: String): Pair<String, Int>? {
        // No limit here, so "a:b:c" gives three parts and is rejected. "100" gives ("*", 100),
        // "Pikachu:100" gives ("pikachu", 100), and a non-numeric threshold gives null.
        val parts = target.split(":")
        return when (parts.size) {
            1 -> {
                val minThreshold = parts[0].toIntOrNull() ?: return null
                "*" to minThreshold
            }
            2 -> {
                val minThreshold = parts[1].toIntOrNull() ?: return null
                parts[0].lowercase() to minThreshold
            }
            else -> null
        }
    }

    /**
     * Parse aspect target format for Pokemon with specific aspects.
     * Supports: "area-zero|galarian", "pikachu:shadow" (species:aspect format)
     * Returns list of aspects that match (any aspect in list counts)
     * @return Pair<speciesName, aspects> or null if invalid
     */
    private fun parseAspectTarget(target: String): Pair<String, List<String>>? {
        // Limit 2, so everything after the first ":" is the aspect list. Blank entries are
        // dropped, and a list left empty (as in "pikachu:|") gives null.
        val parts = target.split(":", limit = 2)
        return when (parts.size) {
            1 -> {
                // Just aspect(s): "area-zero|galarian"
                val aspects = parts[0].lowercase()
                    .split("|")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                if (aspects.isEmpty()) null else "*" to aspects
            }
            2 -> {
                // Species + aspect(s): "pikachu:shadow|area-zero"
                val aspects = parts[1].lowercase()
                    .split("|")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                if (aspects.isEmpty()) null else parts[0].lowercase() to aspects
            }
            else -> null
        }
    }

    /**
     * Parse level+aspect target format for Pokemon with aspects at certain levels.
     * Supports: "area-zero|galarian:15" (level+aspect), "pikachu:shadow|area-zero:20" (species:level+aspect)
     * Returns tuple of (speciesName, aspects, minLevel) or null if invalid
     */
    private fun parseLevelAspectTarget(target: String): Triple<String, List<String>, Int>? {
        // No limit, so the level must be the last of two or three parts. A target with no level
        // (one part) or more than three parts gives null. "shadow:15" gives ("*", [shadow], 15).
        val parts = target.split(":")
        return when (parts.size) {
            2 -> {
                // aspect+level: "area-zero|galarian:15"
                val aspects = parts[0].lowercase()
                    .split("|")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                val minLevel = parts[1].toIntOrNull() ?: return null
                if (aspects.isEmpty()) null else Triple("*", aspects, minLevel)
            }
            3 -> {
                // species+aspect+level: "pikachu:shadow|area-zero:20"
                val aspects = parts[1].lowercase()
                    .split("|")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                val minLevel = parts[2].toIntOrNull() ?: return null
                if (aspects.isEmpty()) null else Triple(parts[0].lowercase(), aspects, minLevel)
            }
            else -> null
        }
    }

    /**
     * Parsed criteria of a composite objective target.
     */
    data class CompositeTarget(
        val species: String? = null,
        val aspects: List<String>? = null,
        val type: String? = null,
        val minIv: Int? = null,
        val minEv: Int? = null,
        val level: Int? = null
    )

    /**
     * Parse composite target format for Pokemon with multiple criteria.
     * Supports: "species=Pikachu;aspect=shadow|area-zero;minlevel=15"
     * Keys: species, aspect/aspects, type, iv/miniv, ev/minev, level/minlevel
     *
     * @return CompositeTarget object with parsed criteria, or null if none given
     */
    private fun parseCompositeTarget(target: String): CompositeTarget? {
        var species: String? = null
        var aspects: List<String>? = null
        var type: String? = null
        var minIv: Int? = null
        var minEv: Int? = null
        var level: Int? = null

        /**
         * Segments without "=" and unknown keys are ignored. A repeated key keeps its last value,
         * except that an aspect list which parses empty keeps the earlier one. A number that fails
         * to parse sets its criterion to null, dropping it. Example: "species=Pikachu;minlevel=15"
         * gives species "pikachu" and level 15.
         */
        target.split(";").forEach { segment ->
            val kv = segment.split("=", limit = 2)
            if (kv.size == 2) {
                val key = kv[0].trim().lowercase()
                val value = kv[1].trim()

                when (key) {
                    "species" -> species = if (value == "*") null else value.lowercase()
                    "aspect", "aspects" -> {
                        val parsed = value.lowercase()
                            .split("|")
                            .map { it.trim() }
                            .filter { it.isNotEmpty() }
                        if (parsed.isNotEmpty()) aspects = parsed
                    }
                    "minlevel", "level" -> level = value.toIntOrNull()
                    "ev", "minev" -> minEv = value.toIntOrNull()
                    "iv", "miniv" -> minIv = value.toIntOrNull()
                    "type" -> type = value.lowercase()
                }
            }
        }

        // At least one criterion must be specified
        if (species == null && aspects == null && type == null &&
            minIv == null && minEv == null && level == null) return null

        /**
         * Null fields are not checked. A target whose keys were all "*" or failed to parse gives
         * null above, and the objective then never matches.
         */
        return CompositeTarget(species, aspects, type, minIv, minEv, level)
    }

    /**
     * Advance to next part of the quest.
     */
    fun advanceToNextPart(progress: QuestProgress, quest: Quest) {
        val parts = quest.effectiveParts
        // partsCompleted comes from the old index before it moves on. Leaving part 0 sets
        // partsCompleted to 1 and currentPart to 1.
        progress.partsCompleted = progress.currentPart + 1
        progress.currentPart += 1
        progress.objectivesCompleted = 0
        // Cleared so the next part starts from zero. Past the last part the list stays empty and
        // the quest is marked completed instead.
        progress.progressCounts.clear()
        if (progress.currentPart >= parts.size) {
            progress.completed = true
        } else {
            ensureProgressCounts(progress, quest)
        }
    }

    /**
     * Mark current part objectives as satisfied and prompt for reward claim if needed.
     * If no reward, auto-advance to next part.
     */
    private fun markPartObjectivesComplete(player: class_3222, progress: QuestProgress, quest: Quest) {
        val parts = quest.effectiveParts
        val part = parts.getOrNull(progress.currentPart) ?: return
        // Parts are numbered from 1 in messages, so index 0 shows "Part 1".
        val partTitle = part.partTitle ?: "Part ${progress.currentPart + 1}"
        // A null or blank reward counts as no reward, and the part advances without waiting for a
        // claim.
        val hasReward = !part.reward.isNullOrBlank()

        if (hasReward) {
            player.method_7353(
                class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("${quest.title} - $partTitle").method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470(" objectives complete!").method_27692(class_124.field_1068)),
                false
            )
            player.method_7353(
                class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("Claim your reward with ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("/quests").method_27692(class_124.field_1060))
                    .method_10852(class_2561.method_43470(" to continue.").method_27692(class_124.field_1068)),
                false
            )
        } else {
            player.method_7353(
                class_2561.method_43470("")
                    .method_10852(class_2561.method_43470("${quest.title} - $partTitle").method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470(" complete!").method_27692(class_124.field_1068)),
                false
            )
            // Without a reward the claim flag is set here, then the quest moves on. The new part's
            // first objective is checked against advancements the player already holds.
            progress.claimPartReward(progress.currentPart)
            advanceToNextPart(progress, quest)
            checkExistingAdvancementsFor(player, progress)
        }

        // Saved on both paths. With a reward the part stays open until it is claimed.
        QuestManager.markDirty(player.method_5667())
        QuestManager.savePlayerProgress(player.method_5667())
    }

    /**
     * Notify player about task completion and what the next task is.
     * Format: "Task Complete: [Quest] - [Previous Task]" then "Next Task: [Next Task]"
     */
    private fun notifyTaskCompleteWithNext(
        player: class_3222,
        quest: Quest,
        completedTaskDesc: String,
        nextTaskDesc: String
    ) {
        // Line 1: completed task
        player.method_7353(
            class_2561.method_43470("")
                .method_10852(class_2561.method_43470("Task Complete: ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470("${quest.title} - ").method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(completedTaskDesc).method_27692(class_124.field_1068)),
            false
        )
        // Line 2: next task
        player.method_7353(
            class_2561.method_43470("")
                .method_10852(class_2561.method_43470("Next Task: ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(nextTaskDesc).method_27692(class_124.field_1068)),
            false
        )
    }

    /**
     * Increment objective progress and check for completion.
     * Called when a specific event matches an objective.
     *
     * Single source of truth for progress increments.
     * All objective increments and completion triggers funnel through here.
     */
    fun incrementObjectiveProgress(
        player: class_3222,
        progress: QuestProgress,
        objectiveIndex: Int,
        amount: Int = 1
    ) {
        // Unknown quest ids and quests without parts take no progress.
        val quest = QuestManager.getQuest(progress.questId) ?: return
        val parts = quest.effectiveParts
        if (parts.isEmpty()) return
        // If part already complete but reward not claimed, skip
        if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) return

        val part = parts.getOrNull(progress.currentPart) ?: return
        val obj = part.objectives.getOrNull(objectiveIndex) ?: return

        // progressCounts must already be sized for this part (see ensureProgressCounts).
        // objectiveIndex is only checked against the objectives list.
        val oldValue = progress.progressCounts[objectiveIndex]
        // Capped at the objective's amount, so surplus is dropped and never carried over. A count
        // of 3 plus 4 with a goal of 5 gives 5.
        progress.progressCounts[objectiveIndex] = (progress.progressCounts[objectiveIndex] + amount).coerceAtMost(obj.amount)
        val newValue = progress.progressCounts[objectiveIndex]
        // Only a real change marks the data dirty; a value already at its cap does not.
        if (newValue != oldValue) {
            QuestManager.markDirty(player.method_5667())
        }

        // Check if this objective is satisfied and next in sequence
        if (progress.progressCounts[objectiveIndex] >= obj.amount && progress.objectivesCompleted == objectiveIndex) {
            progress.objectivesCompleted = objectiveIndex + 1
            QuestManager.markDirty(player.method_5667())

            // Check if more objectives remain
            if (progress.objectivesCompleted < part.objectives.size) {
                // More objectives remain - notify about next task together with completion
                val nextObj = part.objectives[progress.objectivesCompleted]
                notifyTaskCompleteWithNext(player, quest, obj.description, nextObj.description)
                // Persist this progress immediately
                QuestManager.savePlayerProgress(player.method_5667())
            } else {
                // Last objective of this part: set partsCompleted now
                progress.partsCompleted = progress.currentPart + 1
                // Mark part complete and prompt for reward (or auto-advance)
                markPartObjectivesComplete(player, progress, quest)
            }
        }
    }

    /**
     * Detect advancements the player already has for current GET_ACHIEVEMENT objectives
     * and credit the matching objectives.
     */
    fun checkExistingAdvancements(player: class_3222) {
        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            checkExistingAdvancementsFor(player, progress)
        }
    }

    /**
     * Check advancements for a single quest and iterate until no more objectives complete.
     */
    fun checkExistingAdvancementsFor(player: class_3222, progress: QuestProgress) {
        val tracker = player.method_14236()
        val server = player.field_13995
        // Repeats while something was credited. A credit can move the quest to the next objective
        // or part, and that one may also be an advancement already held.
        var changed = true
        while (changed) {
            changed = false
            if (progress.completed) break
            val quest = QuestManager.getQuest(progress.questId) ?: break
            val parts = quest.effectiveParts
            if (parts.isEmpty() || progress.isPartCompleted(progress.currentPart)) break
            val part = parts.getOrNull(progress.currentPart) ?: break
            // Only the current objective is checked; later ones wait until it is reached.
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) break
            val obj = part.objectives[i]
            // A continue leaves changed false, so the loop ends. This happens on a non-achievement
            // objective, on a target that gives no id, and on an id with no known advancement.
            if (obj.type != ObjectiveType.GET_ACHIEVEMENT) continue
            val id = class_2960.method_12829(obj.target) ?: continue
            val advEntry = server.method_3851().method_12896(id) ?: continue
            val advProgress = tracker.method_12882(advEntry)
            if (advProgress.method_740()) {
                // Credits 1 per pass, and the loop repeats while the advancement stays done. An
                // objective with an amount of 3 takes three passes.
                incrementObjectiveProgress(player, progress, i, 1)
                changed = true
            }
        }
    }

    /**
     * Try to increment objective progress for objectives that match.
     * Single source of truth for all objective increments.
     * Supports part-based progression with type/target matching.
     */
    fun tryIncrementObjective(
        player: class_3222,
        objectiveType: ObjectiveType,
        target: String,
        amount: Int = 1
    ) {
        val progressList = QuestManager.getPlayerQuests(player.method_5667())

        // One event is offered to every active quest and can advance several of them at once, but
        // only each quest's current objective.
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            val parts = quest.effectiveParts
            if (parts.isEmpty()) continue
            // A quest waiting on a part reward takes no progress until the reward is claimed.
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = parts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            // Use matches() which handles wildcard "*" and shop-specific "shopName:item" format
            if (matches(obj.type, obj.target, objectiveType, target)) {
                // The whole amount goes to this objective. Any excess is capped away rather than
                // passed to the next one.
                incrementObjectiveProgress(player, progress, i, amount)
            }
        }
    }

    /**
     * Try to increment objectives that track currency totals.
     * For EARN_CURRENCY and SPEND_CURRENCY, target matching is not needed.
     */
    fun tryIncrementCurrencyObjective(
        player: class_3222,
        objectiveType: ObjectiveType,
        amount: Int
    ) {
        // The target is ignored, so every event of this type counts its full amount. For example,
        // 250 earned counts toward a goal of 1000.
        if (objectiveType != ObjectiveType.EARN_CURRENCY && objectiveType != ObjectiveType.SPEND_CURRENCY) return

        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != objectiveType) continue
            incrementObjectiveProgress(player, progress, i, amount)
        }
    }

    /**
     * Try to increment GET_POKEMON_IV or GET_POKEMON_EV objectives.
     * Checks if stat value >= minimum threshold and matches species filter.
     */
    fun tryIncrementPokemonStatObjective(
        player: class_3222,
        objectiveType: ObjectiveType,
        pokemonSpecies: String,
        statValue: Int
    ) {
        // Only process Pokemon stat objectives
        if (objectiveType != ObjectiveType.GET_POKEMON_IV && objectiveType != ObjectiveType.GET_POKEMON_EV) return

        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != objectiveType) continue

            // Parse target: "species:threshold" or "threshold"
            val parsedTarget = parsePokemonStatTarget(obj.target) ?: continue
            val (targetSpecies, minThreshold) = parsedTarget

            // Check species filter (if specified)
            if (targetSpecies != "*" && !targetSpecies.equals(pokemonSpecies, ignoreCase = true)) continue

            // Check threshold
            if (statValue >= minThreshold) {
                incrementObjectiveProgress(player, progress, i, 1)
            }
        }
    }

    /**
     * Try to increment GET_POKEMON_EV objectives when the value crosses a threshold.
     * Used where EVs are raised incrementally, so the threshold crossing is detected.
     *
     * Example: EVs go from 99 → 100.
     *   If threshold is 100 and this cross (99→100) includes it, we increment.
     */
    fun tryIncrementPokemonStatObjectiveOnThresholdCross(
        player: class_3222,
        objectiveType: ObjectiveType,
        pokemonSpecies: String,
        previousValue: Int,
        currentValue: Int
    ) {
        // Only process EV objectives
        if (objectiveType != ObjectiveType.GET_POKEMON_EV) return

        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != objectiveType) continue

            // Parse target: "species:threshold" or "threshold"
            val parsedTarget = parsePokemonStatTarget(obj.target) ?: continue
            val (targetSpecies, threshold) = parsedTarget

            // Check species filter (if specified)
            if (targetSpecies != "*" && !targetSpecies.equals(pokemonSpecies, ignoreCase = true)) continue

            // CROSSING CHECK: Only fire if threshold was NOT met before but IS met now
            // prev < threshold <= curr
            if (previousValue + 1 <= threshold && threshold <= currentValue) {
                incrementObjectiveProgress(player, progress, i, 1)
            }
        }
    }

    /**
     * Try to increment GET_POKEMON_WITH_ASPECT objectives.
     * Checks if Pokemon has the specified aspect(s).
     */
    fun tryIncrementAspectObjective(
        player: class_3222,
        objectiveType: ObjectiveType,
        pokemonSpecies: String,
        aspect: String
    ) {
        if (objectiveType != ObjectiveType.GET_POKEMON_WITH_ASPECT) return

        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != objectiveType) continue

            // Parse target: "species:aspect" or "aspect"
            val parsedTarget = parseAspectTarget(obj.target) ?: continue
            val (targetSpecies, aspectList) = parsedTarget

            // Check if player's species matches target
            if (targetSpecies != "*" && !targetSpecies.equals(pokemonSpecies, ignoreCase = true)) continue

            // Check if Pokemon has any of the required aspects
            if (aspectList.any { it.equals(aspect, ignoreCase = true) }) {
                incrementObjectiveProgress(player, progress, i, 1)
            }
        }
    }

    /**
     * Try to increment POKEMON_LEVEL_WITH_ASPECT objectives.
     * Checks if Pokemon reaches the required level while having the specified aspect.
     */
    fun tryIncrementLevelAspectObjective(
        player: class_3222,
        objectiveType: ObjectiveType,
        pokemonSpecies: String,
        aspect: String,
        level: Int
    ) {
        if (objectiveType != ObjectiveType.POKEMON_LEVEL_WITH_ASPECT) return

        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != objectiveType) continue

            // Parse target: "species:aspect:minlevel" or "aspect:minlevel"
            val parsedTarget = parseLevelAspectTarget(obj.target) ?: continue
            val (targetSpecies, aspectList, minLevel) = parsedTarget

            // Check if player's species matches target
            if (targetSpecies != "*" && !targetSpecies.equals(pokemonSpecies, ignoreCase = true)) continue

            // Check if Pokemon has required aspect AND level
            if (aspectList.any { it.equals(aspect, ignoreCase = true) } && level >= minLevel) {
                incrementObjectiveProgress(player, progress, i, 1)
            }
        }
    }

    /**
     * Try to increment CATCH_POKEMON_TYPE or DEFEAT_POKEMON_TYPE objectives.
     * Checks if captured/defeated Pokemon has the required type(s).
     */
    fun tryIncrementTypeObjective(
        player: class_3222,
        objectiveType: ObjectiveType,
        primaryType: String,
        secondaryType: String?
    ) {
        if (objectiveType != ObjectiveType.CATCH_POKEMON_TYPE && objectiveType != ObjectiveType.DEFEAT_POKEMON_TYPE) return

        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != objectiveType) continue

            // Target is type name or multiple types separated by "|"
            val requiredTypes = obj.target.lowercase()
                .split("|")
                .map { it.trim() }
                .filter { it.isNotEmpty() }

            // A target made only of separators, such as "|", has no types and never matches.
            if (requiredTypes.isEmpty()) continue

            // Check if player's types match any required type
            val pokemonTypes = listOfNotNull(primaryType.lowercase(), secondaryType?.lowercase())
            val hasMatchingType = requiredTypes.any { required ->
                pokemonTypes.any { it.equals(required, ignoreCase = true) }
            }

            if (hasMatchingType) {
                incrementObjectiveProgress(player, progress, i, 1)
            }
        }
    }

    /**
     * Try to increment GET_POKEMON_COMPOSITE objectives.
     * Checks if Pokemon matches all criteria in composite target.
     */
    fun tryIncrementCompositeObjective(
        player: class_3222,
        attrs: PokemonAttributes
    ) {
        val progressList = QuestManager.getPlayerQuests(player.method_5667())
        for (progress in progressList) {
            if (progress.completed) continue
            val quest = QuestManager.getQuest(progress.questId) ?: continue
            if (progress.isPartCompleted(progress.currentPart) && !progress.isPartRewardClaimed(progress.currentPart)) continue
            val part = quest.effectiveParts.getOrNull(progress.currentPart) ?: continue
            val i = progress.objectivesCompleted
            if (i >= part.objectives.size) continue

            val obj = part.objectives[i]
            if (obj.type != ObjectiveType.GET_POKEMON_COMPOSITE) continue

            // Parse composite target
            val target = parseCompositeTarget(obj.target) ?: continue

            // Check species
            if (target.species != null && !target.species.equals(attrs.species, ignoreCase = true))
                continue

            // Check aspects
            if (target.aspects != null) {
                // Any one required aspect present on the Pokemon is enough.
                val hasMatchingAspect = target.aspects.any { required ->
                    attrs.aspects.any { it.equals(required, ignoreCase = true) }
                }
                if (!hasMatchingAspect) continue
            }

            // Check type(s)
            if (target.type != null) {
                val pokemonTypes = listOfNotNull(attrs.primaryType.lowercase(), attrs.secondaryType?.lowercase())
                val requiredTypes = target.type.split("|").map { it.trim().lowercase() }
                val hasMatchingType = requiredTypes.any { required ->
                    pokemonTypes.any { it.equals(required, ignoreCase = true) }
                }
                if (!hasMatchingType) continue
            }

            // Check IVs
            if (target.minIv != null && attrs.totalIvs < target.minIv)
                continue

            // Check EVs
            if (target.minEv != null && attrs.totalEvs < target.minEv)
                continue

            // Check level
            if (target.level != null && attrs.level < target.level)
                continue

            // All criteria met - increment!
            incrementObjectiveProgress(player, progress, i, 1)
        }
    }

    /**
     * Data class to hold all Pokemon attributes for composite matching.
     * Used to pass parsed data to tryIncrementCompositeObjective().
     */
    data class PokemonAttributes(
        val species: String,
        val aspects: Set<String>,
        val primaryType: String,
        val secondaryType: String?,
        val totalIvs: Int,
        val totalEvs: Int,
        val level: Int
    )

    /**
     * Static helper that delegates to tryIncrementObjective with an amount of 1.
     */
    @JvmStatic
    fun completeObjectiveIfMatches(
        player: class_3222,
        objectiveType: ObjectiveType,
        target: String
    ) {
        /**
         * Always credits exactly one unit per matching call.
         */
        tryIncrementObjective(player, objectiveType, target, 1)
    }
}
