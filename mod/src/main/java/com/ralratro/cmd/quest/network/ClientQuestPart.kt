package com.ralratro.cmd.quest.network

/** Per-part snapshot of a quest sent to the client. */
data class ClientQuestPart(
    val partIndex: Int,
    val partTitle: String?,
    val reward: String?,
    val objectiveAmounts: List<Int>,
    val objectiveDescriptions: List<String>,
    /** NPC this part is turned in to, if any. */
    val turnInNpc: String?,
)
