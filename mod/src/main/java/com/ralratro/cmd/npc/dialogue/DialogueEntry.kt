/*
 * Immutable record of one dialogue entry; shop and commands are optional and exposed as plain JVM
 * fields.
 */
package com.ralratro.cmd.npc.dialogue

import kotlin.jvm.JvmField

data class DialogueEntry(
    val id: String,
    val selector: Selector,
    val dialogues: List<DialogueLine>,
    @JvmField val shop: String? = null,
    @JvmField val commands: List<CommandOption>? = null,
    val theme: NPCTheme? = null
)
