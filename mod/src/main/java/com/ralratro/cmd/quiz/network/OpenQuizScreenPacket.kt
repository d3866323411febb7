/*
 * Defines a payload with no content: its codec writes nothing and decoding always builds a new
 * instance, so only the payload's id signals that the quiz screen should open.
 */
package com.ralratro.cmd.quiz.network

import kotlin.jvm.JvmField
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packet asking to open the quiz screen.
 *
 * This is a simple empty packet.
 */
data class OpenQuizScreenPacket(val dummy: Boolean = true) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "open_quiz_screen")

        @JvmField
        val ID = class_8710.class_9154<OpenQuizScreenPacket>(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, OpenQuizScreenPacket> = class_9139.method_56438<class_9129, OpenQuizScreenPacket>(
            { _, _ -> },
            { _ -> OpenQuizScreenPacket() }
        )
    }
}
