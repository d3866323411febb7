/*
 * Defines a payload with no data. Both MorphPacketHandler and MorphClientPacketHandler register
 * receivers for its ID and clear a morph when it arrives.
 */
package com.ralratro.cmd.morph.network.packet

import kotlin.jvm.JvmField
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class ClearMorphPacket(
    val dummy: Boolean = true
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        /**
         * Client and server must build the same identifier, or the receivers will not match this
         * packet.
         */
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "clear_morph")
        @JvmField
        val ID = class_8710.class_9154<ClearMorphPacket>(PACKET_ID)

        // 無內容：編碼不寫入，解碼建立預設封包
        @JvmField
        val CODEC: class_9139<class_9129, ClearMorphPacket> = class_9139.method_56438<class_9129, ClearMorphPacket>(
            { _, _ -> },
            { ClearMorphPacket() }
        )
    }
}
