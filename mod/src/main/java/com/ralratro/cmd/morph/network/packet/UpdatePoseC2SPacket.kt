/*
 * Defines a packet holding one Cobblemon PoseType. Its codec writes the pose to the buffer as an
 * enum constant and reads it back into a new packet. Every instance returns the shared ID from
 * method_56479.
 */
package com.ralratro.cmd.morph.network.packet

import com.cobblemon.mod.common.entity.PoseType
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class UpdatePoseC2SPacket(val pose: PoseType) : class_8710 {
    
    override fun method_56479(): class_8710.class_9154<*> = ID
    
    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "update_pose_c2s")
        
        /**
         * ID wraps PACKET_ID, so PACKET_ID must be declared above it to be initialised first.
         */
        @JvmField
        val ID = class_8710.class_9154<UpdatePoseC2SPacket>(PACKET_ID)
        
        // The pose travels as an enum constant on the buffer
        @JvmField
        val CODEC: class_9139<class_9129, UpdatePoseC2SPacket> = class_9139.method_56438<class_9129, UpdatePoseC2SPacket>(
            { packet, buf -> buf.method_10817(packet.pose) },
            { buf -> UpdatePoseC2SPacket(buf.method_10818(PoseType::class.java)!!) }
        )
    }
}
