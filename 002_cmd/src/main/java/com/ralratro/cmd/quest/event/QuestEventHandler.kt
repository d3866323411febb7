package com.ralratro.cmd.quest.event

import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.quest.manager.QuestProgressHandler
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents

object QuestEventHandler {
    
    fun register() {
        // Handle player joining - check for advancement rewards
        ServerPlayConnectionEvents.JOIN.register { handler, _, _ ->
            val player = handler.field_14140
            QuestProgressHandler.checkExistingAdvancements(player)
        }
        
        // Save player progress on disconnect
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            val playerId = handler.field_14140.method_5667()
            val playerName = handler.field_14140.method_5477().string
            
            QuestManager.savePlayerProgress(playerId)
            QuestManager.unloadPlayer(playerId)
            println("[CMD] Saved quest progress for $playerName on disconnect")
        }
        
        // Save all progress on server stopping
        ServerLifecycleEvents.SERVER_STOPPING.register { _ ->
            println("[CMD] Server stopping - saving all quest progress...")
            QuestManager.saveAllProgress()
            println("[CMD] All quest progress saved")
        }
        
        // Log on server start that the quest persistence system is ready
        ServerLifecycleEvents.SERVER_STARTED.register { _ ->
            println("[CMD] Quest persistence system initialized")
        }
    }
}
