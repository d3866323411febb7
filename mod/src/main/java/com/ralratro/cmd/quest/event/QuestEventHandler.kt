/*
 * Ties quest persistence to the server lifecycle through Fabric events. When a player joins, the
 * join listener syncs their quest progress against the advancements they already have. When they
 * disconnect, their cached progress is saved and then dropped from QuestManager. When the server
 * is stopping, every player still cached is saved. Each call to register() adds a new set of these
 * listeners.
 */
package com.ralratro.cmd.quest.event

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.quest.manager.QuestProgressHandler
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents

object QuestEventHandler {
    fun register() {
        // Initialize progress when player joins (sync with existing advancements)
        ServerPlayConnectionEvents.JOIN.register { handler, sender, server ->
            QuestProgressHandler.checkExistingAdvancements(handler.field_14140)
        }

        // Save player progress on disconnect and unload from memory
        ServerPlayConnectionEvents.DISCONNECT.register { handler, server ->
            val playerId = handler.field_14140.method_5667()
            val playerName = handler.field_14140.method_5477().string
            // Saving has to come before unloading, because savePlayerProgress reads the cache and
            // quietly returns if the entry is gone, so swapping these lines would discard unsaved
            // changes.
            QuestManager.savePlayerProgress(playerId)
            QuestManager.unloadPlayer(playerId)
            CobblemonMythicalDungeon.LOGGER.debug("Saved quest progress for {} on disconnect", playerName)
        }

        // Save all progress on server shutdown
        ServerLifecycleEvents.SERVER_STOPPING.register { server ->
            CobblemonMythicalDungeon.LOGGER.info("Server stopping - saving all quest progress...")
            // This only covers players still in the cache, since disconnected players were already
            // saved and removed by the listener above.
            QuestManager.saveAllProgress()
            CobblemonMythicalDungeon.LOGGER.info("All quest progress saved")
        }

        // Log when server started
        ServerLifecycleEvents.SERVER_STARTED.register { server ->
            CobblemonMythicalDungeon.LOGGER.info("Quest persistence system initialized")
        }
    }
}
