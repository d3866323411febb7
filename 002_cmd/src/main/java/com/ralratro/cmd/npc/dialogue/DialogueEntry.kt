package com.ralratro.cmd.npc.dialogue

/**
 * Represents a complete dialogue configuration for an NPC.
 * 
 * @property id Unique identifier for this dialogue configuration
 * @property selector Conditions to match this dialogue
 * @property dialogues List of dialogue lines shown to players
 * @property shop Optional shop ID to link for shop functionality
 * @property commands Optional list of command options for the dialogue
 */
data class DialogueEntry(
    val id: String,
    val selector: Selector,
    val dialogues: List<DialogueLine>,
    @JvmField val shop: String? = null,
    @JvmField val commands: List<CommandOption>? = null
)
