/*
 * Defines the payload that reports a quiz outcome as a species string plus an optional variant id.
 * Its codec writes the species, then a presence flag, then the variant only when present, and
 * decoding reads them back in that order.
 */
package com.ralratro.cmd.quiz.network

import kotlin.jvm.JvmField
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packet sent when the quiz is finished or skipped.
 *
 * @param species The species name, or "_" if skipped.
 * @param variantId The variant ID, or null.
 */
class QuizDonePacket(val species: String, val variantId: String?) : class_8710 {

    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        @JvmField
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "quiz_done")
        /**
         * One cap is shared by every string write and read here, for species and variant alike.
         */
        private const val MAX_STRING_LENGTH = 128

        @JvmField
        val ID = class_8710.class_9154<QuizDonePacket>(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, QuizDonePacket> = class_9139.method_56438<class_9129, QuizDonePacket>(
            { packet, buf ->
                buf.method_10788(packet.species, MAX_STRING_LENGTH)
                // The flag tells the decoder whether a second string follows, so ("Pikachu", null)
                // writes only the species and false.
                buf.method_52964(packet.variantId != null)
                packet.variantId?.let { buf.method_10788(it, MAX_STRING_LENGTH) }
            },
            { buf ->
                val species = buf.method_10800(MAX_STRING_LENGTH)
                // Reads must mirror the write order exactly, or the stream would be misread.
                val hasVariant = buf.readBoolean()
                val variantId = if (hasVariant) buf.method_10800(MAX_STRING_LENGTH) else null
                QuizDonePacket(species, variantId)
            }
        )
    }
}
