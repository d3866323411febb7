/*
 * On the server, every tenth tick, works out which NPC theme each player should hear and sends it
 * to that player's client only when it differs from the last one sent. The winner is the nearest
 * NPC Pokémon whose matching dialogue has a theme whose radius contains the player; if there is
 * none, the result is the empty string. currentSounds remembers the last id sent to each player.
 */
package com.ralratro.cmd.npc.music

import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.ralratro.cmd.npc.network.NPCMusicPacket
import com.ralratro.cmd.npc.util.isCmdNpc
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.server.MinecraftServer
import java.util.UUID

object NPCProximityTheme {
    private val currentSounds = mutableMapOf<UUID, String>()
    private var ticks = 0

    fun tick(server: MinecraftServer) {
        // Only check every 10 ticks
        ticks++
        if (ticks < 10) return
        ticks = 0

        // The search box is grown by the largest theme radius, so no NPC whose own radius could
        // reach the player is left out; zero or less skips the check entirely.
        val maxRadius = DialogueManager.getMaxThemeRadius()
        if (maxRadius <= 0) return

        for (player in server.method_3760().method_14571()) {
            val entities = player.method_51469().method_8390(
                PokemonEntity::class.java,
                player.method_5829().method_1014(maxRadius),
            ) {
                it.isCmdNpc()
            }

            // Theme of the nearest NPC whose theme radius contains the player, or empty
            val best = entities
                .mapNotNull { entity ->
                    val pokemon = entity.pokemon
                    val dialogue = DialogueManager.getMatchingDialogue(
                        entity.method_5667(),
                        null,
                        pokemon.species.name,
                        pokemon.aspects,
                    ) ?: return@mapNotNull null
                    val theme = dialogue.theme ?: return@mapNotNull null
                    val distanceSquared = entity.method_5858(player)
                    // Squared values are compared, so no square root is needed: a radius of 8
                    // allows a distanceSquared of up to 64.
                    if (distanceSquared <= theme.radius * theme.radius) {
                        distanceSquared to theme.sound
                    } else {
                        null
                    }
                }
                .minByOrNull { it.first }
                ?.second
                .orEmpty()

            // A missing entry counts as empty, so a player who has no theme yet is sent nothing
            // until some NPC is in range.
            val current = currentSounds[player.method_5667()].orEmpty()
            if (current == best) continue
            currentSounds[player.method_5667()] = best
            ServerPlayNetworking.send(player, NPCMusicPacket(best))
        }
    }

    // A player who leaves is forgotten, so the theme is sent again to the client they come back with
    fun onPlayerDisconnect(uuid: UUID) {
        currentSounds.remove(uuid)
    }
}
