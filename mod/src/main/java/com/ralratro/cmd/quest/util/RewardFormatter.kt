package com.ralratro.cmd.quest.util

/**
 * Reward-formatting helpers for quest reward displays.
 */
object RewardFormatter {

    /**
     * Converts a snake_case or raw reward token into Title Case.
     * "mystic_stone_fragment" → "Mystic Stone Fragment"
     * "Legends Arceus" → "Legends Arceus" (unchanged)
     */
    @JvmStatic
    fun formatToken(raw: String): String =
        raw.replace('_', ' ').trim()
           .split(Regex("\\s+"))
           .joinToString(" ") { word ->
               word.replaceFirstChar { it.titlecase() }
           }
}
