/*
 * Names a shop to select, with an optional NPC UUID. CODEC writes the name, then a presence flag,
 * then the UUID only when it is non-null, and reads them back in that order.
 */
package com.ralratro.cmd.npc.network

import java.util.UUID
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139
import kotlin.jvm.JvmField

data class SelectShopPacket(
    val shopName: String,
    val npcUuid: UUID? = null
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        /**
         * The same cap applies when the name is written and when it is read.
         */
        private const val MAX_NAME_LENGTH = 128

        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "select_shop")

        @JvmField
        val ID = class_8710.class_9154<SelectShopPacket>(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, SelectShopPacket> = class_9139.method_56438(
            { packet, buf ->
                buf.method_10788(packet.shopName, MAX_NAME_LENGTH)
                // When npcUuid is null, only the false flag is written, so the reader returns null
                // without reading a UUID.
                buf.method_52964(packet.npcUuid != null)
                if (packet.npcUuid != null) {
                    buf.method_10797(packet.npcUuid)
                }
            },
            { buf ->
                val shopName = buf.method_10800(MAX_NAME_LENGTH)
                val npcUuid = if (buf.readBoolean()) buf.method_10790() else null
                SelectShopPacket(shopName, npcUuid)
            }
        )
    }
}
