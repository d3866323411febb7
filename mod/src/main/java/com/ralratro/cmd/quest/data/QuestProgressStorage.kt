package com.ralratro.cmd.quest.data

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.quest.QuestProgress
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stores one pretty-printed JSON file per player UUID in progressDir.
 */
object QuestProgressStorage {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * This relative path resolves against the server's working directory.
     */
    private val progressDir = File("config/cobblemonmythicaldungeon/data/quest_progress")
    /**
     * An entry leaves this set only after a successful save.
     */
    private val dirtyPlayers = ConcurrentHashMap.newKeySet<UUID>()

    init {
        if (!progressDir.exists()) progressDir.mkdirs()
    }

    fun load(playerId: UUID): MutableList<QuestProgress>? {
        val file = File(progressDir, "$playerId.json")
        // Both a missing file and an unreadable one return null, so callers cannot tell them
        // apart.
        if (!file.exists()) return null
        return try {
            val json = file.readText()
            val type = QuestProgressListType().type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to load quest progress for {}", playerId, e)
            // Kept aside, so the fresh progress saved in its place does not destroy it
            file.renameTo(File(progressDir, "$playerId.json.bak"))
            null
        }
    }

    fun save(playerId: UUID, progress: List<QuestProgress>) {
        // The directory is created again in case it was removed after init.
        if (!progressDir.exists()) progressDir.mkdirs()
        val file = File(progressDir, "$playerId.json")
        try {
            val json = gson.toJson(progress)
            // The whole file is rewritten. On failure the player stays dirty.
            file.writeText(json)
            dirtyPlayers.remove(playerId)
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to save quest progress for {}", playerId, e)
        }
    }

    fun markDirty(playerId: UUID) {
        dirtyPlayers.add(playerId)
    }

    @JvmStatic
    fun toJson(progress: List<QuestProgress>): String = gson.toJson(progress)

    @JvmStatic
    fun fromJson(json: String): MutableList<QuestProgress>? {
        return try {
            // This is equivalent to QuestProgressListType.
            val type = object : TypeToken<MutableList<QuestProgress>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to deserialize quest progress from JSON", e)
            null
        }
    }
}
