/*
 * Keeps the quests loaded from the config directory, plus a per-player cache of QuestProgress
 * lists backed by QuestProgressStorage. initializeQuests has to run before players are served,
 * because getPlayerQuests, loadProgress and importProgress fill in missing entries from the
 * registered quest list. A player's list is loaded lazily on the first getPlayerQuests call and
 * brought in line with the current quests. It is saved on completion, on claims and on demand, and
 * dropped by unloadPlayer. exportProgress and importProgress convert progress to and from JSON for
 * cross-server sync.
 */
package com.ralratro.cmd.quest.manager

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.quest.Quest
import com.ralratro.cmd.quest.QuestProgress
import com.ralratro.cmd.quest.data.QuestProgressStorage
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_5250

object QuestManager {
    /**
     * Order follows the category order, then quest order within each category, and it holds no
     * duplicate ids.
     */
    private val quests = mutableListOf<Quest>()
    private val playerProgress = ConcurrentHashMap<java.util.UUID, MutableList<QuestProgress>>()
    private val root = File("config/cobblemonmythicaldungeon")
    private val dir = File(root, "quests")

    var categories: List<QuestLoader.CategoryDefinition> = emptyList()
        private set
    
    var questsByCategory: Map<String, List<Quest>> = emptyMap()
        private set

    fun initializeQuests() {
        // Only the quest registry is reset here, so cached player lists keep their entries for
        // quests that no longer exist.
        quests.clear()
        if (!root.exists()) root.mkdirs()
        if (!dir.exists()) dir.mkdirs()

        categories = QuestLoader.loadCategories(dir)
        // If two categories share a name, the later one wins in this map, while the flatMap below
        // still registers quests from both.
        questsByCategory = categories.associate { it.name to it.quests }

        // Duplicates are dropped by id, first one wins. For example, two categories of 3 quests
        // that share one id log 5 quests.
        categories.flatMap { it.quests }.forEach { registerQuest(it) }
        CobblemonMythicalDungeon.LOGGER.info("Loaded {} categories, {} quests from {}", categories.size, quests.size, dir.path)
    }

    fun registerQuest(quest: Quest) {
        if (quests.any { it.id == quest.id }) return
        quests.add(quest)
    }

    fun getQuest(questId: String): Quest? = quests.firstOrNull { it.id == questId }

    fun getPlayerQuests(playerId: java.util.UUID): MutableList<QuestProgress> {
        // Kotlin's getOrPut on a ConcurrentMap can run loadProgress more than once in a race, but
        // only one list is kept.
        val list = playerProgress.getOrPut(playerId) {
            loadProgress(playerId)
        }
        // Ensure all registered quests have a progress entry
        val existingIds = list.map { it.questId }.toSet()
        // Only adding entries marks the list dirty. For example, with 5 registered quests and 3
        // stored entries, 2 are added and the player is marked dirty, while corrections to counts
        // alone are not.
        var addedNew = false
        quests.forEach { quest ->
            if (quest.id !in existingIds) {
                val progress = QuestProgress(playerId, quest.id)
                QuestProgressHandler.ensureProgressCounts(progress, quest)
                list.add(progress)
                addedNew = true
            }
        }
        // Ensure all existing progress entries have correct progress count lists
        list.forEach { progress ->
            val quest = getQuest(progress.questId)
            // Entries for unregistered quest ids are kept but left unadjusted, since getQuest
            // returns null for them.
            if (quest != null) {
                QuestProgressHandler.ensureProgressCounts(progress, quest)
            }
        }
        if (addedNew) {
            QuestProgressStorage.markDirty(playerId)
        }
        return list
    }

    private fun loadProgress(playerId: java.util.UUID): MutableList<QuestProgress> {
        val loaded = QuestProgressStorage.load(playerId)
        if (loaded != null) {
            CobblemonMythicalDungeon.LOGGER.debug("Loaded quest progress for {} from disk ({} entries)", playerId, loaded.size)
            // The loaded list is used as stored, and getPlayerQuests then brings it in line with
            // the current quests.
            return loaded
        }

        // No existing progress — create fresh entries for all registered quests
        CobblemonMythicalDungeon.LOGGER.debug("Creating fresh quest progress for {}", playerId)
        // A fresh list already covers every quest, so getPlayerQuests adds nothing and does not
        // mark it dirty.
        return quests.map { quest ->
            QuestProgress(playerId, quest.id).also {
                QuestProgressHandler.ensureProgressCounts(it, quest)
            }
        }.toMutableList()
    }

    fun savePlayerProgress(playerId: java.util.UUID) {
        // A player who is not cached is not saved.
        val progress = playerProgress[playerId] ?: return
        QuestProgressStorage.save(playerId, progress)
    }

    fun saveAllProgress() {
        var count = 0
        playerProgress.forEach { (playerId, progress) ->
            QuestProgressStorage.save(playerId, progress)
            count++
        }
        // The count is the number of players, not the number of progress entries.
        CobblemonMythicalDungeon.LOGGER.info("Saved quest progress for {} players", count)
    }

    fun markDirty(playerId: java.util.UUID) {
        QuestProgressStorage.markDirty(playerId)
    }

    fun unloadPlayer(playerId: java.util.UUID) {
        playerProgress.remove(playerId)
    }

    fun onQuestCompleted(player: class_3222, quest: Quest) {
        // Check if quest has any rewards
        val hasRewards = quest.effectiveParts.any { !it.reward.isNullOrBlank() }
        
        val message: class_5250 = if (hasRewards) {
            class_2561.method_43470("Quest Complete: ${quest.title}! Claim your rewards with /quests.")
                .method_27692(class_124.field_1065)
        } else {
            class_2561.method_43470("Quest Complete: ${quest.title}!")
                .method_27692(class_124.field_1065)
        }
        
        player.method_7353(message, false)
        // The player is saved right away rather than waiting for a disconnect or shutdown.
        markDirty(player.method_5667())
        savePlayerProgress(player.method_5667())
    }

    fun claimReward(player: class_3222, questId: String) {
        // The claim runs first, so the save below writes the state after the claim.
        QuestRewardHandler.claimReward(player, questId)
        markDirty(player.method_5667())
        savePlayerProgress(player.method_5667())
    }

    fun claimPartReward(player: class_3222, questId: String, partIndex: Int) {
        QuestRewardHandler.claimPartReward(player, questId, partIndex)
        markDirty(player.method_5667())
        savePlayerProgress(player.method_5667())
    }

    /**
     * Public API for cross-server sync. Returns the player's full quest progress as JSON.
     * Uses in-memory data if available, otherwise loads from disk.
     */
    @JvmStatic
    fun exportProgress(playerId: java.util.UUID): String? {
        val inMemory = playerProgress[playerId]
        if (inMemory != null) {
            return QuestProgressStorage.toJson(inMemory)
        }
        // Fall back to disk if not in memory
        val diskData = QuestProgressStorage.load(playerId)
        return if (diskData != null) QuestProgressStorage.toJson(diskData) else null
    }

    /**
     * Public API for cross-server sync. Imports quest progress from JSON into the player's data.
     * Overwrites any existing in-memory progress with the imported data.
     */
    @JvmStatic
    fun importProgress(playerId: java.util.UUID, json: String) {
        val progress = QuestProgressStorage.fromJson(json)
        // When parsing fails, the existing cached and stored progress stay untouched.
        if (progress == null) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to import quest progress for {} - invalid JSON", playerId)
            return
        }

        // Replace in-memory progress
        playerProgress[playerId] = progress

        // Ensure all loaded quests have progress entries
        val existingIds = progress.map { it.questId }.toSet()
        // These are the same two fill-in passes that getPlayerQuests performs.
        quests.forEach { quest ->
            if (quest.id !in existingIds) {
                val newProgress = QuestProgress(playerId, quest.id)
                QuestProgressHandler.ensureProgressCounts(newProgress, quest)
                progress.add(newProgress)
            }
        }

        // Ensure progress counts match current quests
        progress.forEach { p ->
            val quest = getQuest(p.questId)
            if (quest != null) {
                QuestProgressHandler.ensureProgressCounts(p, quest)
            }
        }

        // Save to disk so the data persists
        QuestProgressStorage.save(playerId, progress)
        CobblemonMythicalDungeon.LOGGER.info("Imported quest progress for {} ({} entries) from cross-server sync", playerId, progress.size)
    }
}
