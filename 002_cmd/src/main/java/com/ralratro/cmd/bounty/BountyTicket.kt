package com.ralratro.cmd.bounty

import java.time.Instant
import java.util.UUID

/**
 * Represents a bounty claim ticket
 */
data class BountyTicket(
    val ticketId: UUID = UUID.randomUUID(),
    val playerUuid: UUID,
    val playerName: String,
    val bountyUuid: UUID,
    val bountyDefinitionId: String,
    val claimTime: Instant = Instant.now(),
    var status: TicketStatus = TicketStatus.PREPARING,
    var isPrimaryClaimant: Boolean = false,
    var battleStartTime: Instant? = null,
    var completionTime: Instant? = null
) {
    /**
     * Check if the preparation time has expired
     */
    fun isPrepTimeExpired(prepTimeMinutes: Int): Boolean {
        val expirationTime = claimTime.plusSeconds(prepTimeMinutes * 60L)
        return Instant.now().isAfter(expirationTime)
    }
    
    /**
     * Get remaining prep time in seconds
     */
    fun getPrepTimeRemainingSeconds(prepTimeMinutes: Int): Long {
        val expirationTime = claimTime.plusSeconds(prepTimeMinutes * 60L)
        val now = Instant.now()
        return if (now.isAfter(expirationTime)) 0L else (expirationTime.epochSecond - now.epochSecond)
    }
    
    /**
     * Mark battle as started
     */
    fun startBattle() {
        status = TicketStatus.BATTLING
        battleStartTime = Instant.now()
    }
    
    /**
     * Mark ticket as completed
     */
    fun complete() {
        status = TicketStatus.COMPLETED
        completionTime = Instant.now()
    }
    
    /**
     * Mark ticket as failed
     */
    fun fail() {
        status = TicketStatus.FAILED
        completionTime = Instant.now()
    }
    
    /**
     * Mark ticket as expired
     */
    fun expire() {
        status = TicketStatus.EXPIRED
    }
    
    /**
     * Mark ticket as cancelled
     */
    fun cancel() {
        status = TicketStatus.CANCELLED
    }
    
    /**
     * Check if ticket can be used (battle can start)
     */
    fun isUsable(): Boolean {
        return status == TicketStatus.PREPARING
    }
    
    /**
     * Check if ticket is in battle
     */
    fun isInBattle(): Boolean {
        return status == TicketStatus.BATTLING
    }
    
    /**
     * Get formatted status string
     */
    fun getStatusDisplay(): String {
        return when (status) {
            TicketStatus.PREPARING -> "§ePreparing"
            TicketStatus.BATTLING -> "§6In Battle"
            TicketStatus.COMPLETED -> "§aCompleted"
            TicketStatus.FAILED -> "§cFailed"
            TicketStatus.EXPIRED -> "§7Expired"
            TicketStatus.CANCELLED -> "§8Cancelled"
        }
    }
}
