package com.ralratro.cmd.quest.network

/** Lightweight, immutable snapshot of a quest sent to the client for display. */
data class ClientQuestData(
    val id: String,
    val title: String,
    val description: String,
    val reward: String?,
    val icon: String?,
    val objectiveAmounts: List<Int>,
    /** Per-part data of the quest. */
    val parts: List<ClientQuestPart>,
)
