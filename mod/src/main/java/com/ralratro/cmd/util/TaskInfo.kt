package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Client-only; progressText defaults to null, so callers may omit it.
 */
@Environment(EnvType.CLIENT)
data class TaskInfo(
    // A plain string describing the task
    val description: String,
    // Whether the task is completed
    val isCompleted: Boolean,
    // Optional progress text
    val progressText: String? = null
)
