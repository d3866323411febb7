package com.ralratro.cmd.quest.manager

import com.ralratro.cmd.quest.Quest
import com.ralratro.cmd.quest.QuestProgress
import com.ralratro.cmd.quest.data.QuestProgressStorage
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_5250
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object QuestManager {
    private val quests = mutableListOf<Quest>()
    private val playerProgress = ConcurrentHashMap<UUID, MutableList<QuestProgress>>()

    private val root = File("config/cobblemonmythicaldungeon")
    private val dir = File(root, "quests")

    var categories: List<QuestLoader.CategoryDefinition> = emptyList()
        private set

    var questsByCategory: Map<String, List<Quest>> = emptyMap()
        private set

    fun initializeQuests() {
        quests.clear()
        if (!root.exists()) {
            root.mkdirs()
        }

        if (!dir.exists()) {
            dir.mkdirs()
        }

        categories = QuestLoader.loadCategories(dir)
        questsByCategory = categories.associate { it.name to it.quests }

        val allQuests = categories.flatMap { it.quests }
        allQuests.forEach { registerQuest(it) }

        println("[CMD] Loaded ${categories.size} categories, ${quests.size} quests from ${dir.path}")
    }

    fun registerQuest(quest: Quest) {
        if (quests.any { it.id == quest.id }) {
            return
        }
        quests.add(quest)
    }

    fun getQuest(questId: String): Quest? = quests.find { it.id == questId }

    /**
     * Returns player progress, loading from disk if not already in memory.
     * Ensures all registered quests have progress entries.
     */
    fun getPlayerQuests(playerId: UUID): MutableList<QuestProgress> {
        val list = playerProgress.getOrPut(playerId) {
            loadOrCreateProgress(playerId)
        }

        // Ensure all registered quests have progress entries
        val existingIds = list.map { it.questId }.toSet()
        var addedNew = false
        for (quest in quests) {
            if (quest.id !in existingIds) {
                list.add(QuestProgress(playerId, quest.id).also { QuestProgressHandler.ensureProgressCounts(it, quest) })
                addedNew = true
            }
        }

        // Bring every existing entry's counters in line with its quest definition
        list.forEach { progress ->
            getQuest(progress.questId)?.let { quest ->
                QuestProgressHandler.ensureProgressCounts(progress, quest)
            }
        }

        if (addedNew) {
            QuestProgressStorage.markDirty(playerId)
        }

        return list
    }

    private fun loadOrCreateProgress(playerId: UUID): MutableList<QuestProgress> {
        val loaded = QuestProgressStorage.load(playerId)
        if (loaded != null) {
            println("[CMD] Loaded quest progress for $playerId from disk (${loaded.size} entries)")
            return loaded
        }

        println("[CMD] Creating fresh quest progress for $playerId")
        return quests.map { quest ->
            QuestProgress(playerId, quest.id).also { QuestProgressHandler.ensureProgressCounts(it, quest) }
        }.toMutableList()
    }

    /**
     * Saves a player's progress to disk immediately.
     */
    fun savePlayerProgress(playerId: UUID) {
        val progress = playerProgress[playerId] ?: return
        QuestProgressStorage.save(playerId, progress)
    }

    /**
     * Saves all in-memory progress to disk.
     */
    fun saveAllProgress() {
        var count = 0
        playerProgress.forEach { (playerId, progress) ->
            QuestProgressStorage.save(playerId, progress)
            count++
        }
        println("[CMD] Saved quest progress for $count players")
    }

    /**
     * Marks a player's progress as dirty.
     */
    fun markDirty(playerId: UUID) {
        QuestProgressStorage.markDirty(playerId)
    }

    /**
     * Unloads a player's progress from memory.
     */
    fun unloadPlayer(playerId: UUID) {
        playerProgress.remove(playerId)
    }

    fun onQuestCompleted(player: class_3222, quest: Quest) {
        val parts = quest.effectiveParts
        val hasUnclaimedRewards = parts.any { (it.reward ?: "").isNotBlank() }

        val message: class_5250 = if (hasUnclaimedRewards) {
            class_2561.method_43470("Quest Complete: ${quest.title}! Claim your rewards with /quests.")
                .method_27692(class_124.field_1065)
        } else {
            class_2561.method_43470("Quest Complete: ${quest.title}!")
                .method_27692(class_124.field_1065)
        }
        player.method_7353(message, false)
        markDirty(player.method_5667())
        savePlayerProgress(player.method_5667())
    }

    fun claimReward(player: class_3222, questId: String) {
        QuestRewardHandler.claimReward(player, questId)
        markDirty(player.method_5667())
        savePlayerProgress(player.method_5667())
    }

    fun claimPartReward(player: class_3222, questId: String, partIndex: Int) {
        QuestRewardHandler.claimPartReward(player, questId, partIndex)
        markDirty(player.method_5667())
        savePlayerProgress(player.method_5667())
    }
}
