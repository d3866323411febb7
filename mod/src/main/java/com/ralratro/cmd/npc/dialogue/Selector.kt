/*
 * Holds four optional fields, each null when the caller leaves it out.
 */
package com.ralratro.cmd.npc.dialogue

data class Selector(
    val uuid: String? = null,
    val nickname: String? = null,
    val species: String? = null,
    val aspects: List<String>? = null
)
