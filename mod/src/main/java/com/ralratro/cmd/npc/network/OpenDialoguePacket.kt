/*
 * Describes a dialogue to open: message text, a portrait id, a UUID, an optional animation id and
 * shop name, and a list of command options. CODEC writes these fields in a fixed order, and the
 * read lambda consumes them in exactly that order, so adding, removing or reordering a field means
 * changing both lambdas together.
 */
package com.ralratro.cmd.npc.network

import java.util.UUID
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139
import kotlin.jvm.JvmField

data class OpenDialoguePacket(
    val message: String,
    val portraitId: String,
    val uuid: UUID,
    val animationId: String?,
    val shopName: String?,
    val commands: List<CommandOptionData> = emptyList()
) : class_8710 {

    override fun method_56479(): class_8710.class_9154<out class_8710> = ID

    companion object {
        /**
         * Writing and reading use the same length cap for each field, so changing a constant here
         * changes both sides at once.
         */
        private const val MAX_MESSAGE_LENGTH  = 256
        private const val MAX_ID_LENGTH       = 128
        private const val MAX_LABEL_LENGTH    = 64
        private const val MAX_COMMAND_LENGTH  = 256
        private const val MAX_COMMANDS        = 8

        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "open_dialogue")

        @JvmField
        val ID = class_8710.class_9154<OpenDialoguePacket>(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, OpenDialoguePacket> = class_9139.method_56438(
            { packet, buf ->
                buf.method_10788(packet.message, MAX_MESSAGE_LENGTH)
                buf.method_10788(packet.portraitId, MAX_ID_LENGTH)
                buf.method_10797(packet.uuid)

                // A nullable field is sent as a presence flag, followed by the string only when it
                // is present, so the reader gets back null rather than an empty string.
                buf.method_52964(packet.animationId != null)
                if (packet.animationId != null) {
                    buf.method_10788(packet.animationId, MAX_ID_LENGTH)
                }

                buf.method_52964(packet.shopName != null)
                if (packet.shopName != null) {
                    buf.method_10788(packet.shopName, MAX_ID_LENGTH)
                }

                // At most MAX_COMMANDS entries go out, and the written count matches what take
                // sends: with 10 commands, 8 is written and only the first 8 follow.
                val cmdCount = packet.commands.size.coerceAtMost(MAX_COMMANDS)
                buf.method_10804(cmdCount)
                packet.commands.take(MAX_COMMANDS).forEach { cmd ->
                    buf.method_10788(cmd.label,   MAX_LABEL_LENGTH)
                    buf.method_10788(cmd.command,  MAX_COMMAND_LENGTH)
                    buf.method_52964(cmd.closeDialogue)
                }
            },
            { buf ->
                val message    = buf.method_10800(MAX_MESSAGE_LENGTH)
                val portraitId = buf.method_10800(MAX_ID_LENGTH)
                val uuid       = buf.method_10790()
                val animId     = if (buf.readBoolean()) buf.method_10800(MAX_ID_LENGTH) else null
                val shopName   = if (buf.readBoolean()) buf.method_10800(MAX_ID_LENGTH) else null
                val cmdCount   = buf.method_10816()
                // Each option is read as label, then command, then flag, the same order the writer
                // uses.
                val commands   = (0 until cmdCount).map {
                    CommandOptionData(
                        label          = buf.method_10800(MAX_LABEL_LENGTH),
                        command        = buf.method_10800(MAX_COMMAND_LENGTH),
                        closeDialogue  = buf.readBoolean()
                    )
                }
                OpenDialoguePacket(message, portraitId, uuid, animId, shopName, commands)
            }
        )
    }
}
