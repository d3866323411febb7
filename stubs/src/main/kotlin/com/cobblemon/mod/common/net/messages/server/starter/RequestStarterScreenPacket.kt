// Stand-in for Cobblemon's RequestStarterScreenPacket: a client asks the server for the starter screen (it carries
// nothing); the server hands it to Cobblemon's starter handler.
package com.cobblemon.mod.common.net.messages.server.starter

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

class RequestStarterScreenPacket : class_8710 {
    override fun method_56479(): class_8710.class_9154<RequestStarterScreenPacket> = ID

    companion object {
        @JvmField
        val ID = class_8710.class_9154<RequestStarterScreenPacket>(class_2960.method_60655("cobblemon", "request_starter_screen"))

        @JvmField
        val CODEC: class_9139<class_9129, RequestStarterScreenPacket> =
            class_9139.method_56438({ _, _ -> }, { RequestStarterScreenPacket() })
    }
}
