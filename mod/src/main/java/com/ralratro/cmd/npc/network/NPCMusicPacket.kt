/*
 * Carries one sound id string from the server to the client, where CODEC writes and reads it with
 * the same MAX_SOUND_LENGTH limit on both sides.
 */
package com.ralratro.cmd.npc.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * An empty sound is a valid payload, and NPCMusicManager treats it as no theme.
 */
data class NPCMusicPacket(val sound: String) : class_8710 {
    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        private const val MAX_SOUND_LENGTH = 128
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "npc_theme")
        val ID = class_8710.class_9154<NPCMusicPacket>(PACKET_ID)

        val CODEC: class_9139<class_9129, NPCMusicPacket> = class_9139.method_56438(
            { packet, buf -> buf.method_10788(packet.sound, MAX_SOUND_LENGTH) },
            { buf -> NPCMusicPacket(buf.method_10800(MAX_SOUND_LENGTH)) },
        )
    }
}
