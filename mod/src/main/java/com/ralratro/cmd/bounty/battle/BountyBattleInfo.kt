/*
 * Records one player's bounty battle; entity ids default to empty and startTime to construction
 * time in milliseconds.
 */
package com.ralratro.cmd.bounty.battle

import java.util.UUID

data class BountyBattleInfo(
    val battleId: UUID,
    val bountyUuid: UUID,
    val bountyName: String,
    val playerUuid: UUID,
    val isPrimaryClaimant: Boolean,
    val bountyEntityIds: List<Int> = emptyList(),
    val startTime: Long = System.currentTimeMillis()
)
