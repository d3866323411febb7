/*
 * Turns a quest-screen payload into a flat buffer and rebuilds it on the receiving side; the
 * payload holds category names, per-category QuestProgress lists, and display metadata with nested
 * parts. CODEC pairs writePacket with readPacket. Each write helper has a read helper that takes
 * the same fields in the same order, so any field added, removed or reordered on one side must be
 * mirrored on the other. Collections carry a leading element count, and optional strings carry a
 * leading boolean presence flag. The reader checks every count through readCount before
 * allocating.
 */
package com.ralratro.cmd.quest.network

import com.ralratro.cmd.quest.QuestProgress
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packet for opening the quest screen.
 * Note: currentPart is inside QuestProgress, not separate.
 */
data class OpenQuestScreenPacket(
    val categoryNames: List<String>,
    val questsGrouped: Map<String, List<QuestProgress>>,
    val questData: List<ClientQuestData>  // Quest metadata for display
) : class_8710 {

    /**
     * Every instance returns the same companion ID, which ties this payload type to PACKET_ID.
     */
    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }

    companion object {
        /**
         * The "cmd" namespace and "open_quest_screen" path form the identifier that both sides
         * must agree on.
         */
        val PACKET_ID: class_2960 = class_2960.method_60655("cmd", "open_quest_screen")
        val ID: class_8710.class_9154<OpenQuestScreenPacket> = class_8710.class_9154(PACKET_ID)
        /**
         * The first lambda encodes and the second decodes. They stay correct only while
         * writePacket and readPacket consume the buffer symmetrically.
         */
        val CODEC: class_9139<class_9129, OpenQuestScreenPacket> = class_9139.method_56438(
            { packet, buf -> writePacket(packet, buf) },
            { buf -> readPacket(buf) }
        )

        private fun writePacket(packet: OpenQuestScreenPacket, buf: class_9129) {
            // These three sections are the wire order, and readPacket must read them in exactly
            // this sequence.
            writeCategories(packet.categoryNames, buf)
            writeQuestsGrouped(packet.questsGrouped, buf)
            writeQuestData(packet.questData, buf)
        }

        private fun readPacket(buf: class_9129): OpenQuestScreenPacket {
            val categoryNames = readCategories(buf)
            val questsGrouped = readQuestsGrouped(buf)
            val questData = readQuestData(buf)
            return OpenQuestScreenPacket(categoryNames, questsGrouped, questData)
        }

        private fun writeCategories(categories: List<String>, buf: class_9129) {
            // The count goes first so readCategories knows how many strings follow.
            buf.method_53002(categories.size)
            for (category in categories) {
                buf.method_10814(category)
            }
        }

        private fun writeQuestsGrouped(grouped: Map<String, List<QuestProgress>>, buf: class_9129) {
            // The map's iteration order becomes the wire order. The reader rebuilds it into a
            // LinkedHashMap, so the category order survives the round trip.
            buf.method_53002(grouped.size)
            for ((category, list) in grouped) {
                buf.method_10814(category)
                // Each group writes its own list length, so groups of different sizes can sit side
                // by side in one stream.
                buf.method_53002(list.size)
                for (progress in list) {
                    writeQuestProgress(progress, buf)
                }
            }
        }

        private fun writeQuestProgress(progress: QuestProgress, buf: class_9129) {
            // The quest id is written with a 128 limit, and readQuestProgress passes the same 128
            // when reading it back.
            buf.method_10788(progress.questId, 128)
            buf.method_52964(progress.completed)
            buf.method_53002(progress.currentPart)
            buf.method_53002(progress.objectivesCompleted)
            buf.method_53002(progress.partsCompleted)
            buf.method_10797(progress.playerId)
            // progressCounts and rewardsClaimed are variable-length, so each has its own count
            // prefix ahead of its values.
            buf.method_53002(progress.progressCounts.size)
            for (count in progress.progressCounts) {
                buf.method_53002(count)
            }

            buf.method_53002(progress.rewardsClaimed.size)
            for (claimed in progress.rewardsClaimed) {
                buf.method_52964(claimed)
            }
            // This trailing boolean, separate from the per-part rewardsClaimed list, comes back as
            // legacyClaimed on read.
            buf.method_52964(progress.rewardClaimed)
        }

        private fun writeQuestData(questData: List<ClientQuestData>, buf: class_9129) {
            buf.method_53002(questData.size)
            for (quest in questData) {
                buf.method_10814(quest.id)
                buf.method_10814(quest.title)
                buf.method_10814(quest.description)
                // Presence flag first: a null reward writes only false, and a non-null one writes
                // true followed by the string. The reader tests the flag before it reads any text.
                buf.method_52964(quest.reward != null)
                if (quest.reward != null) {
                    buf.method_10814(quest.reward)
                }
                buf.method_52964(quest.icon != null)
                if (quest.icon != null) {
                    buf.method_10814(quest.icon)
                }
                buf.method_53002(quest.objectiveAmounts.size)
                for (amount in quest.objectiveAmounts) {
                    buf.method_53002(amount)
                }
                // Parts are nested inside each quest record, so a quest's full part list is
                // written before the next quest's id begins.
                buf.method_53002(quest.parts.size)
                for (part in quest.parts) {
                    writeQuestPart(part, buf)
                }
            }
        }

        private fun writeQuestPart(part: ClientQuestPart, buf: class_9129) {
            buf.method_53002(part.partIndex)
            // partTitle, reward and turnInNpc all use the same flag-then-value layout as the
            // quest-level optional strings.
            buf.method_52964(part.partTitle != null)
            if (part.partTitle != null) {
                buf.method_10814(part.partTitle)
            }
            buf.method_52964(part.reward != null)
            if (part.reward != null) {
                buf.method_10814(part.reward)
            }
            buf.method_53002(part.objectiveAmounts.size)
            for (amount in part.objectiveAmounts) {
                buf.method_53002(amount)
            }
            buf.method_53002(part.objectiveDescriptions.size)
            for (description in part.objectiveDescriptions) {
                buf.method_10814(description)
            }
            buf.method_52964(part.turnInNpc != null)
            if (part.turnInNpc != null) {
                buf.method_10814(part.turnInNpc)
            }
        }

        private fun readCount(buf: class_9129): Int {
            // readInt consumes four bytes, and the value is treated as an element count.
            val count = buf.readInt()
            // The code rejects a count that is negative or larger than the bytes left. For
            // example, a count of 1000 with 40 readable bytes throws before any list of that size
            // is allocated.
            if (count < 0 || count > buf.readableBytes()) {
                throw IllegalArgumentException("Invalid collection size: $count")
            }
            return count
        }

        private fun readCategories(buf: class_9129): List<String> {
            val count = readCount(buf)
            // Capacity comes from the validated count, so the allocation is bounded by the
            // remaining buffer.
            val list = ArrayList<String>(count)
            for (i in 0 until count) {
                list.add(buf.method_19772())
            }
            return list
        }

        private fun readQuestsGrouped(buf: class_9129): Map<String, List<QuestProgress>> {
            val groupCount = readCount(buf)
            val result = LinkedHashMap<String, List<QuestProgress>>()
            for (i in 0 until groupCount) {
                // Wire order inside a group is category name, then list length, then entries,
                // matching writeQuestsGrouped.
                val category: String = buf.method_19772()
                val size: Int = readCount(buf)
                val list = ArrayList<QuestProgress>(size)
                for (j in 0 until size) {
                    list.add(readQuestProgress(buf))
                }
                // If a category name appears twice in the stream, the later list replaces the
                // earlier one.
                result[category] = list
            }
            return result
        }

        private fun readQuestProgress(buf: class_9129): QuestProgress {
            // The limit here must match the 128 used in writeQuestProgress.
            val id: String = buf.method_10800(128)
            val completed = buf.readBoolean()
            val currentPart = buf.readInt()
            val objectivesCompleted = buf.readInt()
            val partsCompleted = buf.readInt()
            val playerId = buf.method_10790()
            val countSize: Int = readCount(buf)
            val counts = ArrayList<Int>(countSize)
            for (i in 0 until countSize) {
                counts.add(buf.readInt())
            }

            val claimedSize: Int = readCount(buf)
            val claimed = ArrayList<Boolean>(claimedSize)
            for (i in 0 until claimedSize) {
                claimed.add(buf.readBoolean())
            }
            // This reads the rewardClaimed value written last in writeQuestProgress.
            val legacyClaimed = buf.readBoolean()
            // The constructor arguments are in a different order from the wire: playerId comes
            // first, and claimed comes before counts. The reads above follow the wire, while this
            // call follows the constructor's positions.
            return QuestProgress(
                playerId,
                id,
                completed,
                currentPart,
                objectivesCompleted,
                partsCompleted,
                claimed,
                counts,
                legacyClaimed
            )
        }

        private fun readQuestData(buf: class_9129): List<ClientQuestData> {
            val metaCount: Int = readCount(buf)
            val list = ArrayList<ClientQuestData>(metaCount)
            for (i in 0 until metaCount) {
                val id: String = buf.method_19772()
                val title: String = buf.method_19772()
                val description: String = buf.method_19772()
                // Each optional string is read only when its flag is true; otherwise the field
                // stays null and no text is consumed.
                val reward = if (buf.readBoolean()) buf.method_19772() else null
                val icon = if (buf.readBoolean()) buf.method_19772() else null
                val objCount: Int = readCount(buf)
                val objAmounts = ArrayList<Int>(objCount)
                for (j in 0 until objCount) {
                    objAmounts.add(buf.readInt())
                }
                // Parts are read right after the objective amounts, mirroring writeQuestData.
                val partCount: Int = readCount(buf)
                val parts = ArrayList<ClientQuestPart>(partCount)
                for (j in 0 until partCount) {
                    parts.add(readQuestPart(buf))
                }
                // Arguments are positional, so they must stay aligned with ClientQuestData's
                // constructor order.
                list.add(ClientQuestData(id, title, description, reward, icon, objAmounts, parts))
            }
            return list
        }

        private fun readQuestPart(buf: class_9129): ClientQuestPart {
            val partIndex: Int = buf.readInt()
            // The title flag and reward flag are read in the same sequence writeQuestPart wrote
            // them.
            val partTitle = if (buf.readBoolean()) buf.method_19772() else null
            val partReward = if (buf.readBoolean()) buf.method_19772() else null
            val partObjCount: Int = readCount(buf)
            val partObjAmounts = ArrayList<Int>(partObjCount)
            for (i in 0 until partObjCount) {
                partObjAmounts.add(buf.readInt())
            }
            // Descriptions have their own count, independent of partObjCount, because the writer
            // emits the two lists separately.
            val descCount: Int = readCount(buf)
            val partObjDescs = ArrayList<String>(descCount)
            for (i in 0 until descCount) {
                partObjDescs.add(buf.method_19772())
            }
            val turnInNpc = if (buf.readBoolean()) buf.method_19772() else null
            // turnInNpc is the last field of a part; the next readInt belongs to the following
            // part or to the next quest.
            return ClientQuestPart(partIndex, partTitle, partReward, partObjAmounts, partObjDescs, turnInNpc)
        }
    }
}
