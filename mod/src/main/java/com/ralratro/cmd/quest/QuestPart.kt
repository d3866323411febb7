package com.ralratro.cmd.quest

/**
 * Represents a single part/stage of a quest.
 * Each part has its own title, objectives, reward, and turn-in info.
 */
data class QuestPart(
    val partIndex: Int = 0,
    val partTitle: String? = null,  // Optional title for this part's section
    val objectives: List<QuestObjective> = emptyList(),
    val reward: String? = null,
    val turnInNpc: String? = null   // NPC to return to for this part's rewards
)
