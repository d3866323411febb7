package com.ralratro.cmd.quest

data class Quest(
    val id: String,
    val title: String,
    val description: String,
    val icon: String? = null,
    // Parts format: quest has parts, each with its own info and objectives
    val parts: List<QuestPart>? = null,
    // Flat format: list of objectives (treated as single part)
    val objectives: List<QuestObjective>? = null,
    // Flat format: reward used with the flat objectives
    val reward: String? = null
) {
    /**
     * Get all parts, normalizing from either the parts or the flat format.
     * The flat format is converted to a single part with index 0.
     */
    val effectiveParts: List<QuestPart> get() {
        // A non-empty parts list wins, and objectives and reward are then ignored. A quest with
        // neither has no parts, so lookups of part 0 find nothing.
        return when {
            // Parts format: use parts directly
            !parts.isNullOrEmpty() -> parts
            // Flat format: convert to single part
            !objectives.isNullOrEmpty() -> listOf(
                QuestPart(
                    partIndex = 0,
                    objectives = objectives,
                    reward = reward
                )
            )
            else -> emptyList()
        }
    }
}
