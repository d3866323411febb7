/*
 * One quest goal: its kind, target, description and required amount, which defaults to one.
 */
package com.ralratro.cmd.quest

data class QuestObjective(
    val type: ObjectiveType,
    val target: String,
    val description: String,
    val amount: Int = 1
)
