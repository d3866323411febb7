/*
 * Plain value pairing a command string with its label and a close-dialogue flag.
 */
package com.ralratro.cmd.npc.network

data class CommandOptionData(
    val label: String,
    val command: String,
    val closeDialogue: Boolean,
)
