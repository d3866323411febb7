/*
 * Holds lobby entries parsed from a JSON array in the config directory. entries changes only on a
 * successful parse, so a missing or unparsable file keeps the previous list, which is empty at
 * start.
 */
package com.ralratro.cmd.lobby.network

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object LobbyLoader {

    /**
     * Every field has a default, so a JSON object that lacks a key yields an empty string for it.
     */
    data class LobbyEntry(
        val name:    String = "",
        val server:  String = "",
        val command: String = ""
    )

    private val gson = Gson()
    private val file = File("config/cobblemonmythicaldungeon/commands/lobby.json")

    var entries: List<LobbyEntry> = emptyList()
        private set

    fun loadFromDisk() {
        if (!file.exists()) return
        try {
            val type = object : TypeToken<List<LobbyEntry>>() {}.type
            entries = gson.fromJson(file.readText(), type)
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to load lobby entries from {}", file.path, e)
        }
    }
}
