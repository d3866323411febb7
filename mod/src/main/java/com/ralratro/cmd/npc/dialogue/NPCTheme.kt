/*
 * Pairs a sound string with a radius as one immutable value, compared by both fields.
 */
package com.ralratro.cmd.npc.dialogue

data class NPCTheme(
    val sound: String,
    val radius: Double
)
