package com.ralratro.cmd.quiz.data

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.google.gson.GsonBuilder
import java.io.File
import java.time.Instant
import net.minecraft.class_3222

/**
 * Manages starter Pokemon selection recording and tracking.
 * Integrates with quiz system to track who chose what and how.
 */
object StarterSelectionManager {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val dataDir = File("config/cobblemonmythicaldungeon/data/starters")
    private val dataFile = File(dataDir, "starter_selections.json")

    private var history = StarterSelectionHistory()
    private var loaded = false

    /** Ensure data is loaded before first use. */
    private fun ensureLoaded() {
        if (!loaded) {
            history = loadHistory()
            loaded = true
        }
    }

    /**
     * Record a quiz-based starter selection.
     */
    fun recordQuizSelection(
        player: class_3222,
        species: String,
        variantId: String?
    ) {
        recordSelection(player, species, variantId, SelectionMethod.QUIZ)
    }

    /**
     * Record any starter selection (quiz or normal).
     */
    private fun recordSelection(
        player: class_3222,
        species: String,
        variantId: String?,
        method: SelectionMethod
    ) {
        ensureLoaded()

        val entry = StarterSelectionEntry(
            playerUuid = player.method_5667().toString(),
            playerName = player.method_5477().string,
            selectionMethod = method,
            variantId = variantId,
            timestamp = Instant.now().toString()
        )

        history.recordSelection(species, entry)
        saveHistory()

        val selectionMethod = if (method == SelectionMethod.QUIZ) "quiz" else "normal selection"
        CobblemonMythicalDungeon.LOGGER.debug(
            "Recorded starter selection: {} chose {} via {}",
            player.method_5477().string, species, selectionMethod
        )
    }

    /**
     * Load selection history from disk.
     */
    private fun loadHistory(): StarterSelectionHistory {
        if (!dataFile.exists()) {
            return StarterSelectionHistory()
        }

        return try {
            gson.fromJson(dataFile.readText(), StarterSelectionHistory::class.java)
                ?: StarterSelectionHistory()
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to load starter selection history", e)
            StarterSelectionHistory()
        }
    }

    /**
     * Save selection history to disk.
     */
    private fun saveHistory() {
        try {
            val json = gson.toJson(history)
            dataFile.writeText(json)
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to save starter selection history", e)
        }
    }
}
