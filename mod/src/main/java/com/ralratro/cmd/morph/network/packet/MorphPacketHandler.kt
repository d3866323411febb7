/*
 * Registers server receivers for two packets. A clear request clears the sender's morph through
 * MorphManager and answers with a chat message. A pose update is applied through MorphManager and
 * then relayed as a SyncPoseS2CPacket. Both run inside server.execute, so MorphManager is only
 * touched on the server thread.
 */
package com.ralratro.cmd.morph.network.packet

import com.ralratro.cmd.morph.manager.MorphManager
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2561

object MorphPacketHandler {

    fun register() {
        // 處理清除變身
        ServerPlayNetworking.registerGlobalReceiver(ClearMorphPacket.ID) { packet, context ->
            context.server().execute {
                val player = context.player()
                MorphManager.clearMorph(player)
                player.method_7353(class_2561.method_43470("§aMorph cleared!"), false)
            }
        }
        // 在 Server 端註冊
        ServerPlayNetworking.registerGlobalReceiver(UpdatePoseC2SPacket.ID) { packet, context ->
            context.server().execute {
                // MorphManager is updated before the broadcast, so the server state already holds
                // the new pose when clients receive it.
                val player = context.player()
                MorphManager.handlePoseUpdate(player, packet.pose)
                val uuid = player.method_5667()


                // 1. 廣播給追蹤者
                val syncPacket = SyncPoseS2CPacket(uuid, packet.pose)
                // Only players tracking the sender get the packet here. The sender is sent the
                // same packet separately below so that its own client updates as well.
                PlayerLookup.tracking(player).forEach { targetPlayer ->
                    ServerPlayNetworking.send(targetPlayer, syncPacket)
                }

                // 2. 廣播給自己
                ServerPlayNetworking.send(player, syncPacket)

                // 3. 除錯日誌（每秒一次）
                if (player.field_6012 % 20 == 0) {
                    // This prints only when an update arrives while field_6012 is a multiple of
                    // 20. For example, 40 prints but 41 does not, so there can be long stretches
                    // with no output. It goes to stdout and not to LOGGER.
                    println("[SERVER] Broadcasted ${packet.pose} from ${player.method_5477().string}")
                }
            }
        }
    }

}
