/*
 * Wraps raw bytes for the bungeecord:main channel. The codec writes the array as-is and reads
 * every remaining byte back, so the payload has no length prefix of its own. connect builds a
 * Connect request naming the target server.
 */
package com.ralratro.cmd.lobby.network

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class BungeeCordPayload(val data: ByteArray) : class_8710 {

    companion object {
        val ID    = class_8710.class_9154<BungeeCordPayload>(class_2960.method_60655("bungeecord", "main"))
        val CODEC = class_9139.method_56438<class_9129, BungeeCordPayload>(
            { packet, buf -> buf.method_52983(packet.data) },
            { buf ->
                val bytes = ByteArray(buf.readableBytes()).also { buf.method_52979(it) }
                BungeeCordPayload(bytes)
            }
        )

        fun connect(serverName: String): BungeeCordPayload {
            val buf = ByteArrayOutputStream()
            // writeUTF prefixes each string with a two-byte length, so "Connect" takes 2 + 7 bytes
            // before the name; use closes the stream before toByteArray reads it.
            DataOutputStream(buf).use { out ->
                out.writeUTF("Connect")
                out.writeUTF(serverName)
            }
            return BungeeCordPayload(buf.toByteArray())
        }
    }

    override fun method_56479() = ID
}
