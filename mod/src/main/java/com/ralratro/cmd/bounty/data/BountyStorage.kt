/*
 * Saves the bounty board state as pretty-printed JSON in a fixed config folder and reads it back.
 * Neither call throws on a failed read or write.
 */
package com.ralratro.cmd.bounty.data

import com.ralratro.cmd.bounty.manager.BountyBoardState
import com.google.gson.GsonBuilder
import java.io.File

object BountyStorage {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    private val dataDir = File("config/cobblemonmythicaldungeon/data/bounties")
    private val boardFile = File(dataDir, "board_state.json")

    init {
        if (!dataDir.exists()) dataDir.mkdirs()
    }

    fun saveBoardState(state: BountyBoardState) {
        try {
            // Any exception while serializing or writing is caught and dropped, so a failed save
            // leaves the previous file, if any, in place.
            boardFile.writeText(gson.toJson(state))
        } catch (e: Exception) {
        }
    }

    fun loadBoardState(): BountyBoardState? {
        // Callers get null both when no file exists and when the JSON cannot be read or parsed.
        if (!boardFile.exists()) return null
        return try {
            gson.fromJson(boardFile.readText(), BountyBoardState::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
