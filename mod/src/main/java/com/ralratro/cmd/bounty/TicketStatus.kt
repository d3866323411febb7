package com.ralratro.cmd.bounty

/**
 * Bounty Ticket System
 * Players claim a ticket for a specific bounty, then must accomplish the goal
 */

/** Status of a bounty claim ticket */
enum class TicketStatus {
    /**
     * Declaration order fixes each ordinal, so reordering constants changes any stored or compared
     * ordinal values.
     */
    PREPARING,      // Ticket claimed, preparing for battle
    BATTLING,       // Battle in progress
    COMPLETED,      // Bounty completed successfully
    FAILED,         // Battle lost or goal not met
    EXPIRED,        // Preparation time ran out
    CANCELLED       // Ticket was cancelled
}
