package com.ralratro.cmd.npc.network

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_3222
import java.util.UUID

/**
 * Handles NPC command execution with elevated permissions.
 * Commands are always run at permission level 4,
 * regardless of the operator status of the player.
 */
object ExecuteNPCCommandHandler {

    // Per-player cooldown to prevent command spamming
    private val commandCooldowns = mutableMapOf<UUID, Long>()
    private const val COOLDOWN_MS = 5000L // 5 seconds

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(ExecuteNPCCommandPacket.ID) { payload, context ->
            val player = context.player()

            // Check cooldown
            val now = System.currentTimeMillis()
            val lastExecution = commandCooldowns[player.method_5667()] ?: 0L
            if (now - lastExecution < COOLDOWN_MS) {
                return@registerGlobalReceiver
            }

            // Remove leading slash if present, then trim
            val sanitizedCommand = payload.command.removePrefix("/").trim()

            // Verify the NPC entity exists in the player's world
            val entity = player.method_51469().method_14190(payload.npcUuid)
            if (entity !is PokemonEntity) {
                player.method_7353(
                    class_2561.method_43470("NPC not found.").method_27692(class_124.field_1061),
                    false
                )
                return@registerGlobalReceiver
            }

            // Update cooldown
            commandCooldowns[player.method_5667()] = now

            // Execute command with elevated permissions (level 4)
            executeCommandWithElevatedPermissions(player, sanitizedCommand)

            // If the dialogue stays open, show the line tied to the chosen command
            if (!payload.closeDialogue) {
                val species = entity.pokemon.species.name
                val speciesSlug = species.lowercase().replace(Regex("\\s+"), "_")
                val aspects = entity.pokemon.aspects
                val npcDialogue = DialogueManager.getMatchingDialogue(
                    payload.npcUuid,
                    null,
                    species,
                    aspects
                )
                val nextLine = npcDialogue?.let { DialogueManager.getDialogueLineByCommand(it, payload.label) }

                if (nextLine != null) {
                    val portraitId = nextLine.portrait.ifBlank { speciesSlug }
                    val sendMessage = class_2561.method_43473()
                        .method_10852(class_2561.method_43470("$species: ").method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(nextLine.text))
                        .string

                    ServerPlayNetworking.send(player, OpenDialoguePacket(
                        message = sendMessage,
                        portraitId = portraitId,
                        uuid = payload.npcUuid,
                        animationId = null,
                        shopName = null,
                        commands = emptyList()
                    ))
                }
            }
        }
    }

    /**
     * Executes a command with operator-level permissions (level 4),
     * reporting any failure to the player and the log.
     */
    private fun executeCommandWithElevatedPermissions(player: class_3222, command: String) {
        val server = player.field_13995

        // Create a command source with permission level 4 (operator level)
        // Use the player's position and rotation so selectors like @s work
        // The player's name and display name are preserved for feedback
        val commandSource = player.method_5671().method_9206(4)

        try {
            server.method_3734().method_44252(commandSource, command)
        } catch (e: Exception) {
            player.method_7353(
                class_2561.method_43470("Failed to execute command: ${e.message}").method_27692(class_124.field_1061),
                false
            )
            CobblemonMythicalDungeon.LOGGER.error("Failed to execute NPC command '{}' for player {}", command, player.method_5477().string, e)
        }
    }
}
