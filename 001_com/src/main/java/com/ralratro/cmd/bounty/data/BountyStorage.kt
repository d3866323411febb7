package com.ralratro.cmd.bounty.data

import com.ralratro.cmd.bounty.manager.BountyBoardState
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

object BountyStorage {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val dataDir = File("config/cobblemonmythicaldungeon/data/bounties")
    private val boardFile = File(dataDir, "board_state.json")

    init {
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
    }

    fun saveBoardState(state: BountyBoardState) {
        try {
            val json = gson.toJson(state)
            boardFile.writeText(json)
        } catch (e: Exception) {
        }
    }

    fun loadBoardState(): BountyBoardState? {
        if (!boardFile.exists()) return null

        return try {
            val json = boardFile.readText()
            gson.fromJson(json, BountyBoardState::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
