package com.ralratro.cmd.quest.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packet sent from client to server when a player wants to claim a quest reward.
 * When [partIndex] is negative (default -1), the entire quest is claimed.
 * When [partIndex] >= 0, only the specific part reward is claimed.
 */
data class ClaimQuestRewardPacket(val questId: String, val partIndex: Int = -1) : class_8710 {

    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        val ID: class_8710.class_9154<ClaimQuestRewardPacket> =
            class_8710.class_9154(class_2960.method_60655("cmd", "claim_quest_reward"))

        /**
         * Encoder and decoder must keep the same field order: questId as a string first, then
         * partIndex as an int.
         */
        val CODEC: class_9139<class_9129, ClaimQuestRewardPacket> = class_9139.method_56438(
            { value: ClaimQuestRewardPacket, buf: class_9129 ->
                buf.method_10814(value.questId)
                // Written even when it is -1, so every packet carries both fields and the decoder
                // always reads the same layout.
                buf.method_53002(value.partIndex)
            },
            { buf: class_9129 ->
                val questId = buf.method_19772()
                val partIndex = buf.readInt()
                ClaimQuestRewardPacket(questId, partIndex)
            }
        )
    }
}
