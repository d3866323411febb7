package com.ralratro.cmd.bounty.manager

/**
 * Serialized state of the bounty board.
 *
 * @property slots Serialized list of bounty slots
 * @property tickets Serialized list of challenge tickets
 * @property lastRefreshTime Timestamp of last slot refresh
 */
data class BountyBoardState(
    val slots: List<SerializedBounty?>,
    val tickets: List<SerializedTicket>,
    val lastRefreshTime: String
)
