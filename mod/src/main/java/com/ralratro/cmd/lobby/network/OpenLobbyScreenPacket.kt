/*
 * Carries the lobby names from server to client for the selector screen. Encoding writes the count
 * and then each name, and decoding reads the count and then that many strings, so list order is
 * preserved end to end.
 */
package com.ralratro.cmd.lobby.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class OpenLobbyScreenPacket(val serverNames: List<String>) : class_8710 {

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "open_lobby_screen")
        val ID    = class_8710.class_9154<OpenLobbyScreenPacket>(PACKET_ID)
        val CODEC: class_9139<class_9129, OpenLobbyScreenPacket> = class_9139.method_56438<class_9129, OpenLobbyScreenPacket>(
            { packet, buf ->
                buf.method_53002(packet.serverNames.size)
                packet.serverNames.forEach { buf.method_10814(it) }
            },
            { buf ->
                val count = buf.readInt()
                // A count of 0 decodes to an empty list, for which the screen builds no buttons.
                OpenLobbyScreenPacket(buildList { repeat(count) { add(buf.method_19772()) } })
            }
        )
    }

    override fun method_56479() = ID
}
