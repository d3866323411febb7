/*
 * Client-to-server packet that names one bounty board slot by index, registered under
 * cmd:claim_bounty. The codec writes slotIndex as a single int and reads it back with readInt, so
 * the writer and the reader must stay in step.
 */
package com.ralratro.cmd.bounty.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class ClaimBountyPacket(val slotIndex: Int) : class_8710 {

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "claim_bounty")
        val ID    = class_8710.class_9154<ClaimBountyPacket>(PACKET_ID)
        val CODEC: class_9139<class_9129, ClaimBountyPacket> = class_9139.method_56438<class_9129, ClaimBountyPacket>(
            { packet, buf -> buf.method_53002(packet.slotIndex) },
            { buf -> ClaimBountyPacket(buf.readInt()) }
        )
    }

    override fun method_56479() = ID
}
