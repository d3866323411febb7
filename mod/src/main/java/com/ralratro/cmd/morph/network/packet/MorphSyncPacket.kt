/*
 * Packet that carries one player's complete morph state: species, extra property text, hitbox
 * width and height, pose, and the flying and walking flags. The codec writes the fields in
 * declaration order, and the reader builds the packet in that same order. Changing one side
 * without the other misreads every later field.
 */
package com.ralratro.cmd.morph.network.packet

import com.cobblemon.mod.common.entity.PoseType
import java.util.UUID
import kotlin.jvm.JvmField
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

// A player's morph for every client; a blank species name clears it
data class MorphSyncPacket(
    val playerUuid: UUID,
    val speciesName: String,
    val additionalProperties: String,
    val width: Float,
    val height: Float,
    val pose: PoseType,
    val canFly: Boolean,
    val canWalk: Boolean
) : class_8710 {

    /**
     * Alias of pose with no state of its own.
     */
    val initialPose: PoseType get() = pose

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "morph_sync")
        @JvmField
        val ID = class_8710.class_9154<MorphSyncPacket>(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, MorphSyncPacket> = class_9139.method_56438<class_9129, MorphSyncPacket>(
            { packet, buf ->
                buf.method_10797(packet.playerUuid)
                // A blank species string still round-trips; MorphRenderManager treats it as
                // clearing the morph.
                buf.method_10814(packet.speciesName)
                buf.method_10814(packet.additionalProperties)
                buf.writeFloat(packet.width)
                buf.writeFloat(packet.height)
                // The pose goes over the wire as an enum and is read back through PoseType's
                // class, so both ends need the same PoseType enum.
                buf.method_10817(packet.pose)
                buf.writeBoolean(packet.canFly)
                buf.writeBoolean(packet.canWalk)
            },
            { buf ->
                MorphSyncPacket(
                    playerUuid = buf.method_10790(),
                    speciesName = buf.method_19772(),
                    additionalProperties = buf.method_19772(),
                    width = buf.readFloat(),
                    height = buf.readFloat(),
                    pose = buf.method_10818(PoseType::class.java),
                    canFly = buf.readBoolean(),
                    canWalk = buf.readBoolean()
                )
            }
        )
    }
}
