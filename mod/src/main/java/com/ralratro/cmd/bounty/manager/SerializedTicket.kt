/*
 * Converts a BountyTicket to and from an all-string form, so a ticket can be stored and read back.
 * from() flattens the UUIDs, Instants and status enum to text, and toBountyTicket() parses that
 * text back, returning null instead of throwing when any field cannot be parsed.
 */
package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.BountyTicket
import com.ralratro.cmd.bounty.TicketStatus
import java.time.Instant
import java.util.UUID

/**
 * 序列化的 Ticket 數據
 */
data class SerializedTicket(
    val ticketId: String,
    val playerUuid: String,
    val playerName: String,
    val bountyUuid: String,
    val bountyDefinitionId: String,
    val claimTime: String,
    val status: String,
    val isPrimaryClaimant: Boolean,
    val battleStartTime: String?,
    val completionTime: String?
) {
    companion object {
        /**
         * The status is stored by enum name so that TicketStatus.valueOf can read it back, and
         * absent battle or completion times stay null rather than becoming text.
         */
        fun from(ticket: BountyTicket): SerializedTicket {
            return SerializedTicket(
                ticketId = ticket.ticketId.toString(),
                playerUuid = ticket.playerUuid.toString(),
                playerName = ticket.playerName,
                bountyUuid = ticket.bountyUuid.toString(),
                bountyDefinitionId = ticket.bountyDefinitionId,
                claimTime = ticket.claimTime.toString(),
                status = ticket.status.name,
                isPrimaryClaimant = ticket.isPrimaryClaimant,
                battleStartTime = ticket.battleStartTime?.toString(),
                completionTime = ticket.completionTime?.toString()
            )
        }
    }
    
    /**
     * A single bad field, such as a status name not present in TicketStatus or a malformed UUID,
     * makes the whole ticket come back as null, so callers must handle null.
     */
    fun toBountyTicket(): BountyTicket? {
        return try {
            BountyTicket(
                ticketId = UUID.fromString(ticketId),
                playerUuid = UUID.fromString(playerUuid),
                playerName = playerName,
                bountyUuid = UUID.fromString(bountyUuid),
                bountyDefinitionId = bountyDefinitionId,
                claimTime = Instant.parse(claimTime),
                status = TicketStatus.valueOf(status),
                isPrimaryClaimant = isPrimaryClaimant,
                battleStartTime = battleStartTime?.let { Instant.parse(it) },
                completionTime = completionTime?.let { Instant.parse(it) }
            )
        } catch (e: Exception) {
            null
        }
    }
}
