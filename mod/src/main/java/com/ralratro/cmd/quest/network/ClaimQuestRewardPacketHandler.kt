/*
 * Registers a server receiver that reads a claim request's quest id and part index, then runs the
 * matching QuestManager claim for the sending player.
 */
package com.ralratro.cmd.quest.network

import com.ralratro.cmd.quest.manager.QuestManager
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_3222

object ClaimQuestRewardPacketHandler {

    /** Wire the server-side handler for [ClaimQuestRewardPacket]. */
    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(ClaimQuestRewardPacket.ID) { payload, ctx ->
            val questId = payload.questId
            val partIndex = payload.partIndex
            // Queues the claim on the server's executor instead of running it inside the receiver
            // callback.
            ctx.server().execute {
                val player: class_3222? = ctx.player()
                // Any negative index, such as the default -1, claims the whole quest; 2 claims
                // only part 2's reward.
                if (partIndex >= 0) {
                    QuestManager.claimPartReward(player!!, questId, partIndex)
                } else {
                    QuestManager.claimReward(player!!, questId)
                }
            }
        }
    }
}
