/*
 * Keeps a history of starter picks in a pretty-printed JSON file under a path relative to the
 * working directory. The first recorded pick loads the file into memory. Each pick is added to the
 * shared history, and the whole file is then rewritten. Only quiz picks can be recorded through
 * the public entry point.
 */
package com.ralratro.cmd.quiz.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.time.Instant
import net.minecraft.class_3222

object StarterSelectionManager {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val dataDir = File("config/cobblemonmythicaldungeon/data/starters")
    private val dataFile = File(dataDir, "starter_selections.json")
    /**
     * This stays empty until ensureLoaded swaps in the file contents.
     */
    private var history = StarterSelectionHistory()
    private var loaded = false

    /**
     * The directory is created when the object is first used, so saveHistory's write has a parent
     * folder.
     */
    init {
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
    }

    /**
     * The file is read at most once per process. A missing or unreadable file still sets loaded,
     * so the next save replaces it with only the in-memory entries.
     */
    private fun ensureLoaded() {
        if (!loaded) {
            history = loadHistory()
            loaded = true
        }
    }

    fun recordQuizSelection(player: class_3222, species: String, variantId: String?) {
        recordSelection(player, species, variantId, SelectionMethod.QUIZ)
    }

    private fun recordSelection(
        player: class_3222,
        species: String,
        variantId: String?,
        method: SelectionMethod
    ) {
        ensureLoaded()
        
        val playerUuid = player.method_5667().toString()
        val playerName = player.method_5477().string
        // Instant.toString gives an ISO-8601 UTC string.
        val timestamp = Instant.now().toString()

        val entry = StarterSelectionEntry(
            playerUuid = playerUuid,
            playerName = playerName,
            method = method,
            variantId = variantId,
            timestamp = timestamp
        )

        history.recordSelection(species, entry)
        // Every pick triggers a full rewrite of the file, not an append.
        saveHistory()

        val methodStr = when (method) {
            SelectionMethod.QUIZ -> "quiz"
            SelectionMethod.NORMAL -> "normal selection"
        }

        // The log shows species as passed in, not the lowercased key.
        println("[CMD] Recorded starter selection: ${player.method_5477().string} chose $species via $methodStr")
    }

    private fun loadHistory(): StarterSelectionHistory {
        if (!dataFile.exists()) {
            return StarterSelectionHistory()
        }
        return try {
            // Gson returns null for empty input, which falls back to an empty history.
            gson.fromJson(dataFile.readText(), StarterSelectionHistory::class.java) ?: StarterSelectionHistory()
        } catch (e: Exception) {
            println("[CMD] Failed to load starter selection history: ${e.message}")
            StarterSelectionHistory()
        }
    }

    private fun saveHistory() {
        try {
            val json = gson.toJson(history)
            // On a write failure the error is only logged, and the in-memory history keeps the
            // entry.
            dataFile.writeText(json)
        } catch (e: Exception) {
            println("[CMD] Failed to save starter selection history: ${e.message}")
        }
    }
}
