/*
 * One starter pick, with player, method and time; variantId may be null.
 */
package com.ralratro.cmd.quiz.data

data class StarterSelectionEntry(
    val playerUuid: String,
    val playerName: String,
    val method: SelectionMethod,
    val variantId: String?,
    val timestamp: String
)
