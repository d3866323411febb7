/*
 * Handles NPC command requests sent from clients and runs the matching command as the player with
 * permission level 4. A request passes, in order, a per-player cooldown, an allowlist check on the
 * command's first word, a lookup and range check of the NPC, and a match against the options in
 * that NPC's dialogue. The shared cooldown map is stamped only after every check passes. If the
 * request keeps the dialogue open, the reply is the dialogue line tied to the option's label.
 */
package com.ralratro.cmd.npc.network

import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.ralratro.cmd.npc.util.isCmdNpc
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_3222

object ExecuteNPCCommandHandler {

    /**
     * Last successful command time per player UUID, in epoch milliseconds. Entries are never
     * removed.
     */
    private val commandCooldowns: MutableMap<UUID, Long> = mutableMapOf()
    private const val COOLDOWN_MS = 5000L
    // How far from the player the NPC may stand, as for /cmdnpc delete
    private const val NPC_RANGE = 10.0

    /**
     * Matched against the first word of the command, lowercased, so "/PC open" is checked as "pc".
     */
    private val ALLOWED_COMMAND_PREFIXES = setOf(
        "pokeheal", "pc", "gts", "enderchest", "ec",
        "warp", "rtp", "bounty", "quests", "quest", "pokebox",
        "pokebank", "heal", "home", "spawn", "shop", "trade",
        "wt", "pokedex",
    )

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(ExecuteNPCCommandPacket.ID) { payload, context ->
            val player = context.player()
            val now = System.currentTimeMillis()
            // A player with no entry counts as 0, so the first request passes. Example: last run
            // at 10000 and now 12000 gives 2000 < 5000, so the request is refused.
            if (now - (commandCooldowns[player.method_5667()] ?: 0L) < COOLDOWN_MS) {
                player.method_7353(class_2561.method_43470("§cPlease wait a moment before using another NPC command."), false)
                return@registerGlobalReceiver
            }

            // An empty or blank command yields "", which matches no allowed name and is refused.
            val commandBase = payload.command.removePrefix("/").trim().split(" ").firstOrNull()?.lowercase() ?: ""
            if (!isCommandAllowed(commandBase)) {
                player.method_7353(class_2561.method_43470("§cThis command is not available from NPCs."), false)
                return@registerGlobalReceiver
            }

            val npcEntity = (player.method_51469().method_14190(payload.npcUuid) as? PokemonEntity)
                ?.takeIf { it.isCmdNpc() && it.method_5858(player) <= NPC_RANGE * NPC_RANGE } ?: run {
                player.method_7353(class_2561.method_43470("§cNPC not found."), false)
                return@registerGlobalReceiver
            }

            // Only a command this NPC offers runs, in the NPC's own words
            val option = DialogueManager.getMatchingDialogue(payload.npcUuid, null, npcEntity.pokemon.species.name, npcEntity.pokemon.aspects)
                ?.commands?.firstOrNull { it.label == payload.label && it.command == payload.command } ?: run {
                player.method_7353(class_2561.method_43470("§cThis command is not available from NPCs."), false)
                return@registerGlobalReceiver
            }

            // Stamped only here, so refused requests do not start a new wait.
            commandCooldowns[player.method_5667()] = now
            executeCommandWithElevatedPermissions(player, option.command.removePrefix("/").trim())

            // The reply reuses the option's label to find its line. If no line matches, nothing is
            // sent.
            if (!payload.closeDialogue) {
                val speciesName = npcEntity.pokemon.species.name
                // Turns "Mr  Mime" into "mr_mime", the portrait used when the line gives none.
                val species = speciesName.lowercase().replace("\\s+".toRegex(), "_")
                val aspects = npcEntity.pokemon.aspects
                val dialogue = DialogueManager.getMatchingDialogue(payload.npcUuid, null, speciesName, aspects)
                val line = dialogue?.let { DialogueManager.getDialogueLineByCommand(it, payload.label) }
                if (line != null) {
                    val portrait = line.portrait.ifBlank { species }
                    val rawText = line.text
                    val formattedText = "§e$speciesName:§r $rawText"
                    ServerPlayNetworking.send(player, OpenDialoguePacket(formattedText, portrait, payload.npcUuid, null, null, emptyList()))
                }
            }
        }
    }

    // Accepts the bare command name or a namespaced form such as "pc:..."
    private fun isCommandAllowed(commandBase: String): Boolean =
        ALLOWED_COMMAND_PREFIXES.any { it == commandBase || commandBase.startsWith("$it:") }

    /**
     * Any exception thrown while dispatching is shown to the player in red and also printed to
     * standard output.
     */
    private fun executeCommandWithElevatedPermissions(player: class_3222, command: String) {
        val server = player.field_13995
        // Runs the command as the player but with permission level 4
        val serviceCommandSource = player.method_5671().method_9206(4)
        try {
            server.method_3734().method_44252(serviceCommandSource, command)
        } catch (e: Exception) {
            player.method_7353(class_2561.method_43470("§cFailed to execute command: ${e.message}"), false)
            println("[CMD] Failed to execute NPC command '$command' for player ${player.method_5477().string}: ${e.message}")
        }
    }
}
