/*
 * Wraps one cutscene text string as a network payload under the open_cutscene id, with a codec
 * that writes and reads that string using the same length bound on both sides.
 */
package com.ralratro.cmd.cutscene.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packet to trigger a cutscene screen.
 * Carries the plain-text message to display with the typewriter effect.
 */
data class OpenCutscenePacket(val text: String) : class_8710 {

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "open_cutscene")
        @JvmField val ID: class_8710.class_9154<OpenCutscenePacket> = class_8710.class_9154(PACKET_ID)

        /**
         * Passed to both the encoder and the decoder, so changing it changes the limit for sender
         * and receiver together.
         */
        private const val MAX_TEXT_LENGTH = 2048

        @JvmField val CODEC: class_9139<class_9129, OpenCutscenePacket> = class_9139.method_56438(
            { packet, buf -> buf.method_10788(packet.text, MAX_TEXT_LENGTH) },
            { buf -> OpenCutscenePacket(buf.method_10800(MAX_TEXT_LENGTH)) }
        )
    }

    /**
     * Returns the shared ID, so every instance reports the same payload type.
     */
    override fun method_56479(): class_8710.class_9154<*> = ID
}
