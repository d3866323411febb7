package com.ralratro.cmd.npc.dialogue

/**
 * Represents a command option for an NPC dialogue.
 * 
 * Defines a single command option that can be presented to the player in a dialogue.
 * 
 * @property label The display text for the command option
 * @property command The command to execute when selected
 * @property closeDialogue Whether to close dialogue after selection (default: true)
 * @property requiredPermission Optional permission requirement
 */
data class CommandOption(
    val label: String,
    val command: String,
    val closeDialogue: Boolean = true,
    val requiredPermission: Int? = null
)
