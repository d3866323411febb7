/*
 * Describes the request a client sends to run an NPC command: the command text, the NPC's UUID,
 * the option label and whether to close the dialogue. Its codec writes these four fields and reads
 * them back in the same fixed order. The handler then checks the label and command against the
 * NPC's own options.
 */
package com.ralratro.cmd.npc.network

import java.util.UUID
import kotlin.jvm.JvmField
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

data class ExecuteNPCCommandPacket(
    val command: String,
    val npcUuid: UUID,
    val label: String,
    val closeDialogue: Boolean,
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "execute_npc_command")
        @JvmField
        val ID: class_8710.class_9154<ExecuteNPCCommandPacket> = class_8710.class_9154(PACKET_ID)

        /**
         * Both the writer and the reader use these caps, so the two sides of the connection apply
         * the same limit.
         */
        private const val MAX_COMMAND_LENGTH = 256
        private const val MAX_LABEL_LENGTH = 64

        @JvmField
        val CODEC: class_9139<class_9129, ExecuteNPCCommandPacket> = class_9139.method_56438(
            { packet, buf ->
                buf.method_10788(packet.command, MAX_COMMAND_LENGTH)
                // The reader below consumes the fields in this same order (command, UUID, label,
                // flag), so both lambdas must change together.
                buf.method_10797(packet.npcUuid)
                buf.method_10788(packet.label, MAX_LABEL_LENGTH)
                buf.method_52964(packet.closeDialogue)
            },
            { buf ->
                ExecuteNPCCommandPacket(
                    buf.method_10800(MAX_COMMAND_LENGTH),
                    buf.method_10790(),
                    buf.method_10800(MAX_LABEL_LENGTH),
                    buf.readBoolean()
                )
            }
        )
    }
}
