/*
 * Carries one player's pose from the server to clients. MorphPacketHandler builds it after a pose
 * update, and the client handler passes it on to MorphRenderManager.updateMorphPose. The codec
 * writes the UUID and then the pose.
 */
package com.ralratro.cmd.morph.network.packet

import com.cobblemon.mod.common.entity.PoseType
import java.util.UUID
import kotlin.jvm.JvmField
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class SyncPoseS2CPacket(
    val playerUuid: UUID,
    val pose: PoseType
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "sync_pose_s2c")
        @JvmField
        val ID = class_8710.class_9154<SyncPoseS2CPacket>(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, SyncPoseS2CPacket> = class_9139.method_56438<class_9129, SyncPoseS2CPacket>(
            { packet, buf ->
                buf.method_10797(packet.playerUuid)
                // The decoder must read in the same order, UUID first and then PoseType. Swapping
                // either side would misread the buffer.
                buf.method_10817(packet.pose)
            },
            { buf ->
                val playerUuid = buf.method_10790()
                val pose = buf.method_10818(PoseType::class.java)
                // A new packet is built from the decoded fields, so the receiver gets the same
                // UUID and pose the server wrote.
                SyncPoseS2CPacket(playerUuid, pose)
            }
        )
    }
}
