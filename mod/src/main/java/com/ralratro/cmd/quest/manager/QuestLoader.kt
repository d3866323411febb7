package com.ralratro.cmd.quest.manager

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.quest.Quest
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Reads the quest categories: one JSON file per category in the quests folder,
 * `{"name": "...", "quests": [ ... ]}`, in file name order.
 */
object QuestLoader {
    private val gson = GsonBuilder().setPrettyPrinting().create()

    data class CategoryDefinition(
        val name: String,
        val quests: List<Quest>
    )

    fun loadCategories(dir: File): List<CategoryDefinition> {
        // A missing or unreadable folder (null from listFiles) yields no categories; sorting by
        // name fixes the category order.
        val files = dir.listFiles { file -> file.extension == "json" }?.sortedBy { it.name } ?: return emptyList()
        return files.mapNotNull { file ->
            try {
                gson.fromJson(file.readText(), CategoryDefinition::class.java)
            } catch (e: Exception) {
                // A file that fails to read or parse is logged and skipped; the other categories
                // still load.
                CobblemonMythicalDungeon.LOGGER.error("Failed to load quest category from {}", file.name, e)
                null
            }
        }
    }
}
