package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.BountyTicket

/**
 * Result of claiming a bounty slot.
 */
sealed class ClaimResult {
    /** Ticket created; the first claimant is the primary */
    data class Success(
        val ticket: BountyTicket,
        val isPrimary: Boolean
    ) : ClaimResult()

    /** Player already holds an active ticket */
    data class AlreadyHasTicket(val ticket: BountyTicket) : ClaimResult()

    /** No bounty in that slot */
    data object SlotEmpty : ClaimResult()

    /** Bounty already completed */
    data object AlreadyCompleted : ClaimResult()

    /** Bounty is being battled */
    data object InBattle : ClaimResult()

    /** Bounty cannot be claimed */
    data object NotAvailable : ClaimResult()

    /** Player already claimed this bounty */
    data object AlreadyClaimed : ClaimResult()

    /** Tier not unlocked for the player */
    data object TierLocked : ClaimResult()
}
