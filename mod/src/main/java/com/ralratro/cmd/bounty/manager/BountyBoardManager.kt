package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.bounty.ActiveBounty
import com.ralratro.cmd.bounty.BountyState
import com.ralratro.cmd.bounty.BountyTicket
import com.ralratro.cmd.bounty.TicketStatus
import com.ralratro.cmd.bounty.config.BountyConfig
import com.ralratro.cmd.bounty.data.BountyStorage
import net.minecraft.class_3222
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Central manager for all bounty functionality.
 *
 * Handles:
 * - Board state (10 slots)
 * - Player tickets
 * - Board refresh timing
 * - Persistence
 * - Battle flow
 */
object BountyBoardManager {

    // The bounty board slots (10 total)
    private val boardSlots = arrayOfNulls<ActiveBounty>(10)

    // Player tickets - one per player (UUID -> Ticket)
    private val playerTickets = ConcurrentHashMap<UUID, BountyTicket>()

    // Last refresh time
    private var lastRefreshTime: Instant = Instant.now()

    // Tick counter for timing checks
    private var tickCounter = 0

    /**
     * Initialize the manager.
     * Loads bounties and restores state.
     */
    fun initialize() {
        // Load bounty definitions
        BountyLoader.loadAll()

        // Try to restore saved state
        val savedState = BountyStorage.loadBoardState()
        // Stuck tickets are cleaned only after restoring, because the cleanup needs the restored
        // bounties to revert their IN_BATTLE state.
        if (savedState != null) {
            restoreFromState(savedState)
            // Clean up any tickets that were stuck in BATTLING from server crash/restart
            cleanupStuckTickets()
            CobblemonMythicalDungeon.LOGGER.info("Restored bounty board state")
        } else {
            // Fresh start - generate initial bounties for all slots
            refreshBoard()
            CobblemonMythicalDungeon.LOGGER.info("Generated fresh bounty board")
        }
    }

    /**
     * Clean up tickets that were stuck in BATTLING state.
     * This happens when the server crashes or restarts during a battle.
     */
    private fun cleanupStuckTickets() {
        val cleanedCount = cleanStuckTickets()
        if (cleanedCount > 0) {
            save()
            CobblemonMythicalDungeon.LOGGER.warn("Cleaned up {} stuck bounty tickets from previous session", cleanedCount)
        }
    }

    /**
     * Clean up all stuck tickets.
     * Returns count of cleaned tickets.
     */
    private fun cleanStuckTickets(): Int {
        var cleanedCount = 0
        for (ticket in playerTickets.values) {
            // After a restart no battle is live, so a BATTLING ticket can never be resolved
            // through onBattleComplete.
            if (ticket.status == TicketStatus.BATTLING) {
                ticket.fail()
                cleanedCount++

                // Also revert bounty from IN_BATTLE if needed
                val bounty = getBounty(ticket.bountyUuid)
                if (bounty != null) {
                    val anyoneElseBattling = playerTickets.values.any {
                        it.bountyUuid == bounty.uuid &&
                        it.playerUuid != ticket.playerUuid &&
                        it.isInBattle()
                    }
                    // The bounty is only reverted when no other ticket on it still reports being
                    // in battle.
                    if (!anyoneElseBattling && bounty.state == BountyState.IN_BATTLE) {
                        bounty.revertFromBattle()
                    }
                }
            }
        }
        return cleanedCount
    }

    /**
     * Called each server tick to check timing.
     */
    fun tick() {
        // The tick-based timing assumes 20 ticks per second. Only every 20th tick does any work.
        tickCounter++

        if (tickCounter % 20 != 0) return // Only process once per second

        val config = BountyConfig.get()
        val now = Instant.now()

        // Check if it's time to refresh
        val minutesSinceRefresh = (now.epochSecond - lastRefreshTime.epochSecond) / 60
        // refreshBoard resets lastRefreshTime, so the next refresh comes one full interval later.
        if (minutesSinceRefresh >= config.refreshIntervalMinutes) {
            refreshBoard()
        }

        // Check for expired preparation tickets
        checkExpiredTickets()

        // Auto-save periodically
        if (tickCounter % (config.saveIntervalMinutes * 60 * 20) == 0) {
            save()
        }
    }

    /**
     * Refresh the bounty board (generate new bounties for empty, finished or expired slots).
     */
    fun refreshBoard() {
        // Clear portraits before regenerating bounties
        clearPortraitCache()
        val config = BountyConfig.get()

        // Collect indices of slots that need new bounties
        val emptySlots = mutableListOf<Int>()

        for (i in boardSlots.indices) {
            val bounty = boardSlots[i]

            // Completed, expired or timed-out bounties free their slot. Claimed and in-battle ones
            // keep it.
            if (bounty == null ||
                bounty.state == BountyState.COMPLETED ||
                bounty.state == BountyState.EXPIRED ||
                bounty.isExpired(config.bountyExpirationMinutes)
            ) {
                emptySlots.add(i)
                boardSlots[i] = null
            }
        }

        // Generate a new batch of bounties and assign them to the empty slots
        if (emptySlots.isNotEmpty()) {
            // If fewer bounties come back than slots, the remaining slots stay null until the next
            // refresh. Any extra bounties are dropped by the index check.
            val newBounties = BountyGenerator.generateMultiple(emptySlots.size)
            newBounties.forEachIndexed { index, bounty ->
                if (index < emptySlots.size) {
                    val slotIndex = emptySlots[index]
                    bounty.slotIndex = slotIndex
                    boardSlots[slotIndex] = bounty
                }
            }
        }

        // Manual and admin refreshes also restart the refresh timer.
        lastRefreshTime = Instant.now()
        save()

        val count = boardSlots.count { it != null }
        CobblemonMythicalDungeon.LOGGER.debug("Bounty board refreshed: {} active bounties", count)
    }

    /**
     * Force a complete board refresh (admin command).
     * Regenerates ALL slots.
     */
    fun forceFullRefresh() {
        // Clear portraits before regenerating bounties
        clearPortraitCache()
        // Clear all slots first
        for (i in boardSlots.indices) {
            // Emptying every slot makes refreshBoard regenerate all of them.
            boardSlots[i] = null
        }

        // Expire all existing tickets
        for (ticket in playerTickets.values) {
            // Only usable tickets are expired. Every ticket stays in the map, still pointing at a
            // bounty that is no longer on the board.
            if (ticket.isUsable()) {
                ticket.expire()
            }
        }

        refreshBoard()
    }

    /**
     * Put a bounty in the first empty slot (admin command).
     */
    fun placeBounty(bounty: ActiveBounty): Boolean {
        // Never replaces an occupied slot. A full board returns false and nothing is saved.
        val slotIndex = boardSlots.indexOfFirst { it == null }
        if (slotIndex < 0) return false
        bounty.slotIndex = slotIndex
        boardSlots[slotIndex] = bounty
        save()
        return true
    }

    /**
     * Get all active bounties currently on the board.
     */
    fun getActiveBounties(): List<ActiveBounty> {
        return boardSlots.filterNotNull()
    }

    /**
     * Get bounty at specific slot.
     */
    fun getBountyAtSlot(slot: Int): ActiveBounty? {
        return boardSlots.getOrNull(slot)
    }

    /**
     * Get a bounty by its UUID.
     */
    fun getBounty(bountyUuid: UUID): ActiveBounty? {
        // Returns null once the bounty has been replaced on the board, even if tickets still
        // reference it.
        return boardSlots.find { it?.uuid == bountyUuid }
    }

    /**
     * Player claims a bounty by clicking its slot.
     */
    fun claimBounty(player: class_3222, slot: Int): ClaimResult {
        val config = BountyConfig.get()

        // Check if player already has an active ticket (one in battle always, a usable one if multiple tickets not allowed)
        if (playerTickets.containsKey(player.method_5667())) {
            val existingTicket = playerTickets[player.method_5667()]!!
            // && binds before ||, so a ticket in battle always blocks a new claim. A usable ticket
            // blocks only when multiple tickets are off.
            if (!config.allowMultipleTickets && existingTicket.isUsable() || existingTicket.isInBattle()) {
                return ClaimResult.AlreadyHasTicket(existingTicket)
            }
        }

        // Get the bounty at this slot
        val bounty = getBountyAtSlot(slot) ?: return ClaimResult.SlotEmpty

        // Check if the bounty is claimable
        if (!bounty.canBeClaimed()) {
            return when (bounty.state) {
                BountyState.COMPLETED -> ClaimResult.AlreadyCompleted
                BountyState.IN_BATTLE -> ClaimResult.InBattle
                else -> ClaimResult.NotAvailable
            }
        }

        // Check if player already claimed this bounty
        if (bounty.hasPlayerClaimed(player.method_5667())) {
            return ClaimResult.AlreadyClaimed
        }

        if (!bounty.definition.tier.isUnlockedForPlayer()) {
            return ClaimResult.TierLocked
        }

        // A usable ticket this claim replaces gives up its own claim
        if (playerTickets[player.method_5667()]?.isUsable() == true) {
            cancelTicket(player.method_5667())
        }

        // Record the claim
        val isPrimary = bounty.recordClaim(player.method_5667())

        // Create the ticket
        val ticket = BountyTicket(
            playerUuid = player.method_5667(),
            playerName = player.method_5477().string,
            bountyUuid = bounty.uuid,
            bountyDefinitionId = bounty.definition.id,
            isPrimaryClaimant = isPrimary
        )

        // Store the ticket
        playerTickets[player.method_5667()] = ticket

        save()

        return ClaimResult.Success(ticket, isPrimary)
    }

    /**
     * Get a player's current active ticket.
     */
    fun getPlayerTicket(playerUuid: UUID): BountyTicket? {
        return playerTickets[playerUuid]
    }

    /**
     * Start a battle using a ticket.
     * Validates the ticket and returns battle info.
     */
    fun startBattle(player: class_3222): StartBattleResult {
        val ticket = playerTickets[player.method_5667()] ?: return StartBattleResult.NoTicket
        // Check ticket is usable
        if (!ticket.isUsable()) {
            return StartBattleResult.TicketNotUsable(ticket.status)
        }

        // The ticket is left untouched when its bounty is gone.
        val bounty = getBounty(ticket.bountyUuid) ?: return StartBattleResult.BountyNotFound

        // Check bounty is still available
        if (bounty.state == BountyState.COMPLETED) {
            ticket.expire()
            save()
            return StartBattleResult.AlreadyCompleted
        }

        val config = BountyConfig.get()

        // Check preparation time limit
        if (ticket.isPrepTimeExpired(config.prepTimeMinutes)) {
            ticket.expire()
            save()
            return StartBattleResult.PrepTimeExpired
        }

        // Check biome condition
        val biomeCondition = bounty.definition.biomeCondition
        // An empty biome condition allows the battle anywhere.
        if (!biomeCondition.isEmpty() && !biomeCondition.matches(player)) {
            val requiredBiomes = biomeCondition.getDisplayNames().joinToString(", ")
            val currentBiome = biomeCondition.getCurrentBiomeName(player)
            return StartBattleResult.WrongBiome(requiredBiomes, currentBiome)
        }

        // The ticket state is not changed here; onBattleActuallyStarted()
        // does that once the battle has been created.

        return StartBattleResult.Success(bounty, ticket)
    }

    /**
     * Called AFTER a bounty battle has been successfully created.
     * This transitions the ticket to BATTLING state.
     */
    fun onBattleActuallyStarted(playerUuid: UUID, bountyUuid: UUID) {
        // Returns silently if the ticket or bounty disappeared while the battle was being created.
        val ticket = playerTickets[playerUuid] ?: return
        val bounty = getBounty(bountyUuid) ?: return

        // Mark bounty as in battle (only if not already)
        if (bounty.state != BountyState.IN_BATTLE) {
            bounty.startBattle()
        }

        // Transition ticket to BATTLING state
        ticket.startBattle()

        save()
    }

    /**
     * Called when a battle fails to start (exception, etc.).
     * Only logs the failure; the ticket is left unchanged.
     */
    fun onBattleStartFailed(playerUuid: UUID, bountyUuid: UUID) {
        CobblemonMythicalDungeon.LOGGER.warn("Battle start failed for player {} on bounty {}", playerUuid, bountyUuid)
    }

    /**
     * Called when a battle ends. Handles victory/defeat.
     */
    fun onBattleComplete(playerUuid: UUID, victory: Boolean): BattleCompleteResult {
        val ticket = playerTickets[playerUuid] ?: return BattleCompleteResult.NoTicket

        // Only BATTLING tickets are resolved. Any other status returns NotInBattle without
        // changing state.
        if (ticket.status != TicketStatus.BATTLING) {
            return BattleCompleteResult.NotInBattle
        }

        val bounty = getBounty(ticket.bountyUuid)

        if (victory) {
            ticket.complete()

            // First to complete: the bounty is still on the board and not yet completed
            if (bounty != null && bounty.state != BountyState.COMPLETED) {
                bounty.complete(playerUuid)

                // Winner! Expire all other tickets for this bounty
                val otherTickets = playerTickets.values.filter {
                    it.bountyUuid == bounty.uuid && it.playerUuid != playerUuid
                }
                for (otherTicket in otherTickets) {
                    // Only usable tickets are expired. Players already in battle keep fighting,
                    // and a win then lands in the Victory(false) branch.
                    if (otherTicket.isUsable()) {
                        otherTicket.expire()
                    }
                }
                save()
                return BattleCompleteResult.Victory(true, bounty)
            } else {
                // Won the battle, but the bounty was already completed or is gone
                save()
                return BattleCompleteResult.Victory(false, bounty)
            }
        } else {
            // Defeat
            ticket.fail()

            // Check if other players are still battling this bounty
            if (bounty != null) {
                val otherPlayersBattling = playerTickets.values.any {
                    it.bountyUuid == bounty.uuid &&
                    it.playerUuid != playerUuid &&
                    it.isInBattle()
                }

                // Only revert from battle if nobody else is battling
                if (!otherPlayersBattling && bounty.state == BountyState.IN_BATTLE) {
                    bounty.revertFromBattle()
                }
            }

            save()
            return BattleCompleteResult.Defeat
        }
    }

    /**
     * Handle player disconnect during battle.
     * Called when a player disconnects.
     */
    fun onPlayerDisconnect(playerUuid: UUID) {
        val ticket = playerTickets[playerUuid] ?: return

        if (ticket.isInBattle()) {
            ticket.fail()

            // Check if other players are still battling this bounty
            val bounty = getBounty(ticket.bountyUuid)
            if (bounty != null) {
                val otherPlayersBattling = playerTickets.values.any {
                    it.bountyUuid == bounty.uuid &&
                    it.playerUuid != playerUuid &&
                    it.isInBattle()
                }

                // Only revert from battle if nobody else is battling
                if (!otherPlayersBattling && bounty.state == BountyState.IN_BATTLE) {
                    bounty.revertFromBattle()
                }
            }

            save()

            CobblemonMythicalDungeon.LOGGER.debug(
                "Player {} disconnected during bounty battle - ticket marked as failed",
                ticket.playerName
            )
        }
    }

    /**
     * Check for expired preparation tickets.
     */
    private fun checkExpiredTickets() {
        val config = BountyConfig.get()

        // filter copies the matching tickets into a list before any expire() call.
        for (ticket in playerTickets.values.filter { it.status == TicketStatus.PREPARING }) {
            if (ticket.isPrepTimeExpired(config.prepTimeMinutes)) {
                ticket.expire()
            }
        }
    }

    /**
     * Cancel a player's ticket.
     */
    fun cancelTicket(playerUuid: UUID): Boolean {
        val ticket = playerTickets[playerUuid] ?: return false

        if (ticket.status == TicketStatus.BATTLING) {
            return false // Can't cancel during battle
        }

        // Remove claim from bounty
        val bounty = getBounty(ticket.bountyUuid)
        // The bounty may already be off the board. The ticket is removed either way.
        bounty?.removeClaim(playerUuid)

        // Remove ticket
        playerTickets.remove(playerUuid)
        ticket.cancel()

        save()

        return true
    }

    /**
     * Get the count of active tickets.
     */
    fun getActiveTicketCount(): Int {
        return playerTickets.values.count { it.isUsable() || it.isInBattle() }
    }

    /**
     * Manually cleanup stuck tickets (admin command).
     * Returns the number of tickets that were cleaned up.
     */
    fun forceCleanupStuckTickets(): Int {
        val cleanedCount = cleanStuckTickets()
        if (cleanedCount > 0) {
            save()
        }
        return cleanedCount
    }

    /**
     * Save the current state.
     */
    fun save() {
        BountyStorage.saveBoardState(createSaveState())
    }

    /**
     * Create the save state object for persistence.
     */
    private fun createSaveState(): BountyBoardState {
        return BountyBoardState(
            slots = boardSlots.map { it?.let { bounty -> SerializedBounty.from(bounty) } },
            tickets = playerTickets.values.map { SerializedTicket.from(it) },
            lastRefreshTime = lastRefreshTime.toString()
        )
    }

    /**
     * Restore state from saved data.
     */
    private fun restoreFromState(state: BountyBoardState) {
        // Restore bounty slots
        state.slots.forEachIndexed { index, serialized ->
            if (index < boardSlots.size) {
                val bounty = serialized?.toActiveBounty()
                bounty?.slotIndex = index // Restore slot reference
                boardSlots[index] = bounty
            }
        }

        // Restore tickets
        playerTickets.clear()
        for (serializedTicket in state.tickets) {
            // Tickets that can't be rebuilt are dropped. A later entry for the same player
            // overwrites an earlier one.
            val ticket = serializedTicket.toBountyTicket()
            if (ticket != null) {
                playerTickets[ticket.playerUuid] = ticket
            }
        }

        // Restore last refresh time
        lastRefreshTime = try {
            // An unparseable time counts as now, which delays the next refresh by a full interval.
            Instant.parse(state.lastRefreshTime)
        } catch (e: Exception) {
            Instant.now()
        }
    }

    /**
     * Clear portrait cache if available (looked up via reflection).
     */
    private fun clearPortraitCache() {
        try {
            // Looked up by name so the board still works when that class can't be loaded. Any
            // failure is only logged at debug level.
            val cacheClass = Class.forName("com.ralratro.cmd.util.PalettizedPortraitCache")
            val clearMethod = cacheClass.getDeclaredMethod("clearCache")
            clearMethod.invoke(null)
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.debug("Portrait cache not available for clearing", e)
        }
    }

    /**
     * Shutdown cleanup.
     */
    fun shutdown() {
        save()
        CobblemonMythicalDungeon.LOGGER.info("Bounty board state saved")
    }
}
