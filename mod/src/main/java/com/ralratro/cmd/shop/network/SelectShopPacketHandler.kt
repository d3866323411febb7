/*
 * Handles a client's request to open a named shop on the server. The receiver looks up the shop
 * through ShopLoader and tells the player in chat if it does not exist. If the shop names a
 * required quest that the player has not completed, it sends a locked-shop dialogue instead.
 * Otherwise it replies with an OpenShopScreenPacket holding the shop's name and items.
 */
package com.ralratro.cmd.shop.network

import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.ralratro.cmd.npc.network.OpenDialoguePacket
import com.ralratro.cmd.npc.network.SelectShopPacket
import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.shop.ShopLoader
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_3222
import java.util.UUID

/**
 * Server-side handler for [SelectShopPacket].
 * Looks up the shop from [ShopLoader] and replies with an [OpenShopScreenPacket].
 * Also checks quest completion gates.
 */
object SelectShopPacketHandler {

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(SelectShopPacket.ID) { packet, context ->
            val player = context.player()
            val shop = ShopLoader.getShop(packet.shopName)
            if (shop == null) {
                player.method_7353(class_2561.method_43470("Shop '${packet.shopName}' not found."), false)
                return@registerGlobalReceiver
            }

            // Check quest gate
            val requiredQuest = shop.requiredQuest
            if (requiredQuest != null) {
                // Only the first progress entry with a matching quest id counts; a player with no
                // such entry is treated as not having completed the quest.
                val complete = isQuestComplete(player, requiredQuest)
                if (!complete) {
                    sendLockedDialogue(player, packet.shopName, packet.npcUuid)
                    return@registerGlobalReceiver
                }
            }

            ServerPlayNetworking.send(
                player, OpenShopScreenPacket(
                    shopName = shop.name,
                    items = shop.items
                )
            )
        }
    }

    private fun isQuestComplete(player: class_3222, questId: String): Boolean {
        val uuid = player.method_5667()
        val progress = QuestManager.getPlayerQuests(uuid).find { it.questId == questId }
        return progress?.completed ?: false
    }

    private fun sendLockedDialogue(player: class_3222, shopName: String, npcUuid: UUID?) {
        // Try NPC-specific dialogue first
        if (npcUuid != null) {
            val entity = player.method_51469().method_14190(npcUuid)
            if (entity is PokemonEntity) {
                val speciesName = entity.pokemon.species.name
                // Builds the portrait key from the species name, lowercased with each run of
                // whitespace turned into an underscore, so "Mr Mime" becomes "mr_mime".
                val portrait = speciesName.lowercase().replace("\\s+".toRegex(), "_")
                val aspects = entity.pokemon.aspects
                val match = DialogueManager.getMatchingDialogue(
                    npcUuid, null, speciesName, aspects
                )
                // A locked line is recognised by a condition of the exact form
                // shop_locked:<shopName>, and its own portrait is used unless that portrait is
                // blank.
                val lockedDialogue = match?.dialogues?.firstOrNull {
                    it.condition == "shop_locked:$shopName"
                }
                if (lockedDialogue != null) {
                    val linePortrait = lockedDialogue.portrait.ifBlank { portrait }
                    // §e colours the speaker name yellow and §r resets formatting before the
                    // dialogue text.
                    val text = "§e$speciesName:§r ${lockedDialogue.text}"
                    ServerPlayNetworking.send(player, OpenDialoguePacket(text, linePortrait, npcUuid, null, shopName, emptyList()))
                    return
                }

                // Reached when the entity is a PokemonEntity but has no matching locked line, so
                // the Pokémon voices a generic refusal.
                val defaultText = "§e$speciesName:§r Sorry, my shop isn't available to you yet."
                ServerPlayNetworking.send(player, OpenDialoguePacket(defaultText, portrait, npcUuid, null, shopName, emptyList()))
                return
            }
        }

        // Fallback
        val shopLabel = shopName.removeSuffix("_shop").lowercase().replaceFirstChar { it.uppercase() }
        val text = "§e$shopLabel:§r Sorry, my shop isn't available to you yet."
        // A random UUID is supplied when none was sent, so the dialogue packet always receives a
        // UUID.
        ServerPlayNetworking.send(player, OpenDialoguePacket(text, shopName.removeSuffix("_shop").lowercase(), npcUuid ?: UUID.randomUUID(), null, shopName, emptyList()))
    }
}
