/*
 * Plain values for one quest tooltip: the texts, tasks, rewards, status and completion, plus the
 * mouse coordinates. partTitle may be null.
 */
package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class QuestTooltipData(
    val title: String,
    val description: String,
    val partTitle: String?,
    val tasks: List<TaskInfo>,
    val rewards: List<RewardEntry>,
    val status: String,
    val isComplete: Boolean,
    val mouseX: Int,
    val mouseY: Int
)
