package com.ralratro.cmd.quiz.network

import com.ralratro.cmd.quiz.data.StarterSelectionManager
import com.cobblemon.mod.common.config.starter.StarterCategory
import com.cobblemon.mod.common.starter.CobblemonStarterHandler
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_3222

/**
 * Server-side handler for QuizDonePacket.
 *
 * Processes quiz completion or skip and gives the appropriate starter variant.
 *
 * @see QuizDonePacket
 */
object QuizDonePacketHandler {

    private val completedPlayers = ConcurrentHashMap<UUID, Boolean>()
    private val skippedPlayers = ConcurrentHashMap<UUID, Boolean>()

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(QuizDonePacket.ID) { payload, context ->
            val player = context.player()

            handle(player, payload)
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

        if (species == "_") {
            skippedPlayers[player.method_5667()] = true
            println("[CMD] ${player.method_5477().string} skipped the personality quiz.")
            return
        }

        completedPlayers[player.method_5667()] = true
        println("[CMD] ${player.method_5477().string} completed quiz \u2192 $species (variant=$variantId)")

        giveStarterForQuizResult(player, species, variantId)
    }

    private fun giveStarterForQuizResult(
        player: class_3222,
        species: String,
        variantId: String?
    ) {
        val starterHandler = CobblemonStarterHandler()
        val categories: List<StarterCategory> = starterHandler.getStarterList(player)

        for (category in categories) {
            val starterIndex = category.pokemon.indexOfFirst { starter ->
                val speciesMatches = starter.species.equals(species, ignoreCase = true)
                if (!speciesMatches) return@indexOfFirst false

                val targetVariant = variantId ?: "partner"
                starter.aspects.contains(targetVariant)
            }

            if (starterIndex >= 0) {
                starterHandler.chooseStarter(
                    player,
                    category.name,
                    starterIndex
                )

                // Record the selection once the starter has been given
                StarterSelectionManager.recordQuizSelection(player, species, variantId)

                println("[CMD] Gave starter: $species ($variantId)")
                return
            }
        }

        println("[CMD] ERROR: Starter not found for $species (variant=$variantId)")
    }
}
