package com.ralratro.cmd.cutscene.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packet to trigger the credits screen.
 * No payload needed — simply signals the client to show credits.
 */
class OpenCreditsPacket : class_8710 {

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "open_credits")
        @JvmField val ID: class_8710.class_9154<OpenCreditsPacket> = class_8710.class_9154(PACKET_ID)

        /**
         * Encoder writes nothing and decoder ignores the buffer, so every decoded packet is a
         * fresh, stateless instance.
         */
        @JvmField val CODEC: class_9139<class_9129, OpenCreditsPacket> =
            class_9139.method_56438({ _, _ -> }, { _ -> OpenCreditsPacket() })
    }

    override fun method_56479(): class_8710.class_9154<*> = ID
}
