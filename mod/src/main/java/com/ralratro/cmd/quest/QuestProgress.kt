/*
 * Tracks one player's progress in one quest, with per-part reward flags in a list that grows on
 * demand and part completion taken from a single counter.
 */
package com.ralratro.cmd.quest

import java.util.UUID

data class QuestProgress(
    val playerId: UUID,
    val questId: String,
    var completed: Boolean = false,
    var currentPart: Int = 0,
    var objectivesCompleted: Int = 0,
    var partsCompleted: Int = 0,
    var rewardsClaimed: MutableList<Boolean> = mutableListOf(),
    var progressCounts: MutableList<Int> = mutableListOf(),
    var rewardClaimed: Boolean = false
) {
    fun isPartRewardClaimed(partIndex: Int): Boolean {
        // Indices past the end of the list give null, so those parts count as unclaimed.
        return rewardsClaimed.getOrNull(partIndex) == true
    }

    fun claimPartReward(partIndex: Int) {
        // Pads with false up to the index; size 1 and index 3 adds indices 1 to 3.
        while (rewardsClaimed.size <= partIndex) {
            rewardsClaimed.add(false)
        }
        rewardsClaimed[partIndex] = true
    }

    /**
     * With partsCompleted 2, parts 0 and 1 count as complete.
     */
    fun isPartCompleted(partIndex: Int): Boolean {
        // Проверяем по количеству завершенных частей
        return partsCompleted > partIndex
    }

    fun allRewardsClaimed(totalParts: Int): Boolean {
        // An uncompleted quest always fails; a completed one with totalParts 0 passes.
        if (!completed) return false
        for (i in 0 until totalParts) {
            if (!isPartRewardClaimed(i)) {
                return false
            }
        }
        return true
    }
}
