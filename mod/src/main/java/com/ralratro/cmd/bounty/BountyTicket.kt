package com.ralratro.cmd.bounty

import java.time.Instant
import java.util.UUID

import net.minecraft.class_124
import net.minecraft.class_2561

/**
 * A record of a player's claim on a bounty
 */
data class BountyTicket(
    val ticketId: UUID = UUID.randomUUID(),
    val playerUuid: UUID,
    val playerName: String,
    val bountyUuid: UUID,                // Links to the Bounty object (UUID, not ID)
    val bountyDefinitionId: String,       // The definition ID for reference
    val claimTime: Instant = Instant.now(),
    var status: TicketStatus = TicketStatus.PREPARING,
    var isPrimaryClaimant: Boolean = false,
    var battleStartTime: Instant? = null,
    var completionTime: Instant? = null
) {
    /**
     * Check if this ticket's preparation time has expired
     */
    fun isPrepTimeExpired(prepTimeMinutes: Int): Boolean {
        // The 60L keeps the multiplication in Long, so a large minute count cannot overflow Int.
        // For example, 5 minutes means expiry 300 seconds after claimTime.
        val expirationTime = claimTime.plusSeconds(prepTimeMinutes * 60L)
        return Instant.now().isAfter(expirationTime)
    }
    
    /**
     * Get remaining prep time in seconds
     */
    fun getPrepTimeRemainingSeconds(prepTimeMinutes: Int): Long {
        val expirationTime = claimTime.plusSeconds(prepTimeMinutes * 60L)
        val now = Instant.now()
        // Never negative: it returns 0 once expiry has passed. The whole-second subtraction drops
        // sub-second parts, so 1.9 real seconds left may read as 1 or 2.
        return if (now.isAfter(expirationTime)) 0L else expirationTime.epochSecond - now.epochSecond
    }
    
    /**
     * Mark as in battle
     */
    fun startBattle() {
        status = TicketStatus.BATTLING
        battleStartTime = Instant.now()
    }
    
    /**
     * Mark as completed
     */
    fun complete() {
        status = TicketStatus.COMPLETED
        completionTime = Instant.now()
    }
    
    /**
     * Mark as failed
     */
    fun fail() {
        status = TicketStatus.FAILED
        completionTime = Instant.now()
    }
    
    /**
     * Mark as expired (prep time ran out)
     */
    fun expire() {
        // Unlike complete() and fail(), this leaves completionTime null.
        status = TicketStatus.EXPIRED
    }
    
    /**
     * Mark as cancelled
     */
    fun cancel() {
        // Like expire(), this leaves completionTime null.
        status = TicketStatus.CANCELLED
    }
    
    /**
     * Check if ticket is still valid for battle
     */
    fun isUsable(): Boolean = status == TicketStatus.PREPARING
    
    /**
     * Check if ticket is in battle
     */
    fun isInBattle(): Boolean = status == TicketStatus.BATTLING
    
    /**
     * Get formatted status display
     */
    fun getStatusDisplay(): class_2561 {
        // This when has no else branch, so it must name every TicketStatus value to compile.
        return when (status) {
            TicketStatus.PREPARING -> class_2561.method_43470("Preparing").method_27692(class_124.field_1054)
            TicketStatus.BATTLING -> class_2561.method_43470("In Battle").method_27692(class_124.field_1065)
            TicketStatus.COMPLETED -> class_2561.method_43470("Completed").method_27692(class_124.field_1060)
            TicketStatus.FAILED -> class_2561.method_43470("Failed").method_27692(class_124.field_1061)
            TicketStatus.EXPIRED -> class_2561.method_43470("Expired").method_27692(class_124.field_1080)
            TicketStatus.CANCELLED -> class_2561.method_43470("Cancelled").method_27692(class_124.field_1063)
        }
    }
}
