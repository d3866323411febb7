/*
 * Handles the client's quiz-done packet on the server: it records for each player whether the quiz
 * was skipped or completed and, on completion, hands out a matching starter through Cobblemon's
 * starter handler. register installs the receiver, handle sorts the packet, and
 * giveStarterForQuizResult does the lookup and choice. The two concurrent maps are keyed by the
 * UUID from method_5667 and only ever receive true, so an absent key reads as false.
 */
package com.ralratro.cmd.quiz.network

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.quiz.data.StarterSelectionManager
import com.cobblemon.mod.common.starter.CobblemonStarterHandler

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_3222

object QuizDonePacketHandler {
    
    private val completedPlayers = ConcurrentHashMap<UUID, Boolean>()
    private val skippedPlayers = ConcurrentHashMap<UUID, Boolean>()
    
    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(QuizDonePacket.ID) { payload, context ->
            handle(context.player(), payload)
        }
    }
    
    fun hasCompletedQuiz(player: class_3222): Boolean {
        return completedPlayers[player.method_5667()] == true
    }
    
    fun hasSkippedQuiz(player: class_3222): Boolean {
        return skippedPlayers[player.method_5667()] == true
    }
    
    private fun handle(player: class_3222, packet: QuizDonePacket) {
        val species = packet.species
        val variantId = packet.variantId
        
        // A species of "_" marks a skip; returning here leaves the completed map untouched and
        // gives no starter.
        if (species == "_") {
            skippedPlayers[player.method_5667()] = true
            CobblemonMythicalDungeon.LOGGER.debug("{} skipped the personality quiz", player.method_5477().string)
            return
        }
        
        // Completion is recorded before the starter search, so hasCompletedQuiz returns true even
        // when no matching starter is found below.
        completedPlayers[player.method_5667()] = true
        CobblemonMythicalDungeon.LOGGER.debug("{} completed quiz -> {} (variant={})", player.method_5477().string, species, variantId)
        
        giveStarterForQuizResult(player, species, variantId)
    }
    
    private fun giveStarterForQuizResult(player: class_3222, species: String, variantId: String?) {
        val starterHandler = CobblemonStarterHandler()
        
        // Get all available starters for this player
        val starters = starterHandler.getStarterList(player)
        
        var found = false
        
        // Search through ALL categories for the right starter
        for (category in starters) {
            // Matches species ignoring case and also requires the target aspect; for species
            // "pikachu" with a null variantId, only an entry whose aspects contain "partner"
            // qualifies. The index is the entry's position in this category's list, which is what
            // chooseStarter takes with the category name.
            val index = category.pokemon.indexOfFirst { starter ->
                // Check if this starter matches what we're looking for
                val speciesMatch = starter.species.equals(species, ignoreCase = true)
                if (!speciesMatch) return@indexOfFirst false
                
                // Check variant/aspect match
                val targetVariant = variantId ?: "partner" // Default to partner if no variant specified
                starter.aspects.contains(targetVariant)
            }
            
            if (index >= 0) {
                // Found it, choose this starter
                starterHandler.chooseStarter(player, category.name, index)
                StarterSelectionManager.recordQuizSelection(player, species, variantId)
                CobblemonMythicalDungeon.LOGGER.debug("Gave starter: {} ({})", species, variantId)
                found = true
                // Categories are searched in list order and the first match wins, so at most one
                // starter is chosen and recorded.
                break
            }
        }
        
        if (!found) {
            CobblemonMythicalDungeon.LOGGER.error("Starter not found for {} (variant={})", species, variantId)
        }
    }
}
