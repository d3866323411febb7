package com.ralratro.cmd.npc.dialogue

/**
 * Represents a single dialogue line for an NPC.
 * 
 * @property portrait The portrait identifier for this dialogue line
 * @property text The dialogue text
 * @property condition Conditions for showing this dialogue line (default: "always")
 * @property weight Selection weight of this line (default: 1)
 * @property priority Priority of this line (default: 0)
 */
data class DialogueLine(
    val portrait: String,
    val text: String,
    val condition: String = "always",
    val weight: Int = 1,
    val priority: Int = 0
)
