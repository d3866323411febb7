/*
 * Registers three client receivers that turn server packets into changes in MorphRenderManager.
 * Each receiver defers its work through context.client().execute, so render state is changed on
 * the client thread and not on the network thread. The sync packet carries the full morph state,
 * the pose packet changes only the pose, and the clear packet carries no data. The receivers
 * handle packets only after register() has run.
 */
package com.ralratro.cmd.morph.network

import com.ralratro.cmd.morph.network.packet.ClearMorphPacket
import com.ralratro.cmd.morph.network.packet.MorphSyncPacket
import com.ralratro.cmd.morph.network.packet.SyncPoseS2CPacket
import com.ralratro.cmd.morph.render.MorphRenderManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Environment(EnvType.CLIENT)
object MorphClientPacketHandler {
    private val LOGGER: Logger = LoggerFactory.getLogger("CMD-MorphNetwork")

    fun register() {
        // 接收變身同步
        ClientPlayNetworking.registerGlobalReceiver(MorphSyncPacket.ID) { packet, context ->
            context.client().execute {
                // The morph is keyed by the UUID in the packet, so any player's morph can be set,
                // not only the local player's. If field_1687 is null or method_18470 finds
                // nothing, the safe-call chain skips the final call without error.
                MorphRenderManager.updateMorph(
                    packet.playerUuid,
                    packet.speciesName,
                    packet.additionalProperties,
                    packet.width,
                    packet.height,
                    packet.initialPose,
                    packet.canFly,
                    packet.canWalk
                )
                // 重新計算玩家尺寸
                context.client().field_1687?.method_18470(packet.playerUuid)?.method_18382()
            }
        }


        // 接收清除變身
        ClientPlayNetworking.registerGlobalReceiver(ClearMorphPacket.ID) { packet, context ->
            context.client().execute {
                // ClearMorphPacket has no UUID, so the clear always targets the local player; with
                // no player present the task returns and nothing is cleared.
                val player = context.player() ?: return@execute
                MorphRenderManager.clearMorph(player.method_5667())
            }
        }

        // 接收姿勢同步
        ClientPlayNetworking.registerGlobalReceiver(SyncPoseS2CPacket.ID) { packet, context ->
            context.client().execute {
                // Debug level, so this appears only when debug logging is enabled for
                // "CMD-MorphNetwork".
                LOGGER.debug("Received pose update for {}: {}", packet.playerUuid, packet.pose)
                MorphRenderManager.updateMorphPose(packet.playerUuid, packet.pose)
            }
        }
    }
}
