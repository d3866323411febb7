package com.ralratro.cmd.bounty

import java.time.Instant
import java.util.UUID

/**
 * Represents an active bounty instance that can be claimed.
 * This is a runtime object that tracks the state of a spawned bounty.
 */
data class ActiveBounty(
    val uuid: UUID = UUID.randomUUID(),
    val definition: BountyDefinition,
    val spawnTime: Instant = Instant.now(),

    /** Current state of the bounty */
    var state: BountyState = BountyState.AVAILABLE,

    /** Players who have claimed this bounty */
    val claimants: MutableSet<UUID> = mutableSetOf(),

    /** Primary claimant */
    var primaryClaimant: UUID? = null,

    /** Player who completed the bounty (null if not completed) */
    var completedBy: UUID? = null,

    /** When the bounty was completed */
    var completionTime: Instant? = null
) {
    /** Slot index in the rotation (-1 if unassigned) */
    var slotIndex: Int = -1

    /**
     * Check if this bounty can be claimed by players.
     */
    fun canBeClaimed(): Boolean = state == BountyState.AVAILABLE ||
                                  state == BountyState.CLAIMED ||
                                  state == BountyState.IN_BATTLE

    /**
     * Check if a specific player has claimed this bounty.
     */
    fun hasPlayerClaimed(playerUuid: UUID): Boolean = playerUuid in claimants

    /**
     * Record a player claiming this bounty.
     * If they're the first claimant, they become the primary.
     *
     * @return true if this player is the primary claimant
     */
    fun recordClaim(playerUuid: UUID): Boolean {
        // Primary status is decided before adding. A repeat claim by the current primary returns
        // false, and the set ignores the duplicate.
        val isPrimary = primaryClaimant == null
        if (isPrimary) {
            primaryClaimant = playerUuid
        }
        claimants.add(playerUuid)

        // IN_BATTLE and COMPLETED are left unchanged. Claiming never checks canBeClaimed.
        if (state == BountyState.AVAILABLE) {
            state = BountyState.CLAIMED
        }

        return isPrimary
    }

    /**
     * Mark battle as started.
     */
    fun startBattle() {
        state = BountyState.IN_BATTLE
    }

    /**
     * Mark bounty as completed.
     */
    fun complete(playerUuid: UUID) {
        state = BountyState.COMPLETED
        completedBy = playerUuid
        completionTime = Instant.now()
    }

    /**
     * Remove a player from the claim.
     * If the primary leaves, promote another claimant.
     */
    fun removeClaim(playerUuid: UUID) {
        claimants.remove(playerUuid)

        if (primaryClaimant == playerUuid) {
            // Promote another claimant to primary
            primaryClaimant = claimants.firstOrNull()
        }

        // Only CLAIMED falls back to AVAILABLE here. An IN_BATTLE bounty with no claimants left
        // stays IN_BATTLE until revertFromBattle runs.
        if (claimants.isEmpty() && state == BountyState.CLAIMED) {
            state = BountyState.AVAILABLE
            primaryClaimant = null
        }
    }

    /**
     * Revert from IN_BATTLE state.
     */
    fun revertFromBattle() {
        if (state == BountyState.IN_BATTLE) {
            state = if (claimants.isNotEmpty()) BountyState.CLAIMED else BountyState.AVAILABLE
        }
    }

    /**
     * Get time remaining until this bounty expires (in seconds).
     * Returns 0 if already expired.
     */
    fun getTimeRemainingSeconds(expirationMinutes: Int): Long {
        // For example, 30 minutes is 1800 seconds after spawnTime.
        val expirationTime = spawnTime.plusSeconds(expirationMinutes * 60L)
        val now = Instant.now()
        return if (now.isAfter(expirationTime)) {
            0
        } else {
            // Whole-second subtraction drops fractions, so this can be 0 before the exact expiry
            // instant.
            expirationTime.epochSecond - now.epochSecond
        }
    }

    /**
     * Check if this bounty has expired.
     */
    fun isExpired(expirationMinutes: Int): Boolean {
        // Zero counts as expired, including the last sub-second before expiry.
        return getTimeRemainingSeconds(expirationMinutes) <= 0
    }
}
