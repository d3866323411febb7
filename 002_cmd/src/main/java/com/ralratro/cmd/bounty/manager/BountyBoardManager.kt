package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.ActiveBounty
import com.ralratro.cmd.bounty.BountyState
import com.ralratro.cmd.bounty.BountyTicket
import com.ralratro.cmd.bounty.TicketStatus
import com.ralratro.cmd.bounty.config.BountyConfig
import com.ralratro.cmd.bounty.data.BountyStorage
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_3222

/**
 * Central manager for the bounty board system.
 * Handles bounty generation, rotation, ticket management, and persistence.
 */
object BountyBoardManager {

    private val boardSlots: Array<ActiveBounty?> = Array(10) { null }
    private val playerTickets = ConcurrentHashMap<UUID, BountyTicket>()
    private var lastRefreshTime: Instant = Instant.now()
    private var tickCounter: Int = 0

    fun initialize() {
        BountyLoader.loadAll()

        val savedState = BountyStorage.loadBoardState()
        if (savedState != null) {
            restoreFromState(savedState)
            cleanupStuckTickets()
            println("[CMD] Restored bounty board state")
        } else {
            refreshBoard()
            println("[CMD] Generated fresh bounty board")
        }
    }

    /**
     * Cleans up tickets that are stuck in BATTLING state from a previous session.
     */
    private fun cleanupStuckTickets() {
        var cleanedCount = 0

        for (ticket in playerTickets.values) {
            if (ticket.status == TicketStatus.BATTLING) {
                ticket.fail()
                cleanedCount++

                val bounty = getBounty(ticket.bountyUuid)
                if (bounty != null) {
                    val isStillBattling = playerTickets.values.any {
                        it.bountyUuid == bounty.uuid &&
                        it.playerUuid != ticket.playerUuid &&
                        it.isInBattle()
                    }
                    if (!isStillBattling && bounty.state == BountyState.IN_BATTLE) {
                        bounty.revertFromBattle()
                    }
                }
            }
        }

        if (cleanedCount > 0) {
            save()
            println("[CMD] Cleaned up $cleanedCount stuck bounty tickets from previous session")
        }
    }

    fun tick() {
        tickCounter++

        if (tickCounter % 20 != 0) return

        val config = BountyConfig.get()
        val now = Instant.now()
        val minutesSinceRefresh = (now.epochSecond - lastRefreshTime.epochSecond) / 60

        if (minutesSinceRefresh >= config.refreshIntervalMinutes) {
            refreshBoard()
        }

        checkExpiredTickets()

        if (tickCounter % (config.saveIntervalMinutes * 60 * 20) == 0) {
            save()
        }
    }

    fun refreshBoard() {
        clearPortraitCache()

        val config = BountyConfig.get()
        val emptySlots = mutableListOf<Int>()

        for (i in boardSlots.indices) {
            val current = boardSlots[i]
            if (current == null ||
                current.state == BountyState.COMPLETED ||
                current.state == BountyState.EXPIRED ||
                current.isExpired(config.bountyExpirationMinutes)
            ) {
                emptySlots.add(i)
                boardSlots[i] = null
            }
        }

        if (emptySlots.isNotEmpty()) {
            val newBounties = BountyGenerator.generateMultiple(emptySlots.size)

            for ((index, bounty) in newBounties.withIndex()) {
                if (index < emptySlots.size) {
                    val slot = emptySlots[index]
                    bounty.setSlotIndex(slot)
                    boardSlots[slot] = bounty
                }
            }
        }

        lastRefreshTime = Instant.now()
        save()

        val activeCount = boardSlots.filterNotNull().size
        println("[CMD] Bounty board refreshed: $activeCount active bounties")
    }

    fun forceFullRefresh() {
        clearPortraitCache()

        for (i in boardSlots.indices) {
            boardSlots[i] = null
        }

        for (ticket in playerTickets.values) {
            if (ticket.isUsable()) {
                ticket.expire()
            }
        }

        refreshBoard()
    }

    fun getActiveBounties(): List<ActiveBounty> {
        return boardSlots.filterNotNull()
    }

    fun getBountyAtSlot(slot: Int): ActiveBounty? {
        return boardSlots.getOrNull(slot)
    }

    fun getBounty(bountyUuid: UUID): ActiveBounty? {
        return boardSlots.find { it?.uuid == bountyUuid }
    }

    fun claimBounty(player: class_3222, slot: Int): ClaimResult {
        val config = BountyConfig.get()

        if (!config.allowMultipleTickets) {
            if (playerTickets.containsKey(player.method_5667())) {
                val existing = playerTickets[player.method_5667()]!!
                if (existing.isUsable() || existing.isInBattle()) {
                    return ClaimResult.AlreadyHasTicket(existing)
                }
            }
        }

        val bounty = getBountyAtSlot(slot) ?: return ClaimResult.SlotEmpty

        if (!bounty.canBeClaimed()) {
            return when (bounty.state) {
                BountyState.COMPLETED -> ClaimResult.AlreadyCompleted
                BountyState.IN_BATTLE -> ClaimResult.InBattle
                else -> ClaimResult.NotAvailable
            }
        }

        if (bounty.hasPlayerClaimed(player.method_5667())) {
            return ClaimResult.AlreadyClaimed
        }

        val tier = bounty.definition.tier
        if (!tier.isUnlockedForPlayer()) {
            return ClaimResult.TierLocked
        }

        val isPrimary = bounty.recordClaim(player.method_5667())

        val ticket = BountyTicket(
            playerUuid = player.method_5667(),
            playerName = player.method_5477().string,
            bountyUuid = bounty.uuid,
            bountyDefinitionId = bounty.definition.id,
            isPrimary = isPrimary
        )

        playerTickets[player.method_5667()] = ticket
        save()

        return ClaimResult.Success(ticket, isPrimary)
    }

    fun getPlayerTicket(playerUuid: UUID): BountyTicket? {
        return playerTickets[playerUuid]
    }

    fun startBattle(player: class_3222): StartBattleResult {
        val ticket = playerTickets[player.method_5667()] ?: return StartBattleResult.NoTicket

        if (!ticket.isUsable()) {
            return StartBattleResult.TicketNotUsable(ticket.status)
        }

        val bounty = getBounty(ticket.bountyUuid) ?: return StartBattleResult.BountyNotFound

        if (bounty.state == BountyState.COMPLETED) {
            ticket.expire()
            return StartBattleResult.AlreadyCompleted
        }

        val config = BountyConfig.get()
        if (ticket.isPrepTimeExpired(config.prepTimeMinutes)) {
            ticket.expire()
            return StartBattleResult.PrepTimeExpired
        }

        val biomeCondition = bounty.definition.biomeCondition
        if (!biomeCondition.isEmpty() && !biomeCondition.matches(player)) {
            val requiredBiomes = biomeCondition.getDisplayNames().joinToString(", ")
            val currentBiome = biomeCondition.getCurrentBiomeName(player)
            return StartBattleResult.WrongBiome(requiredBiomes, currentBiome)
        }

        if (bounty.state != BountyState.IN_BATTLE) {
            bounty.startBattle()
        }
        ticket.startBattle()
        save()

        return StartBattleResult.Success(bounty, ticket)
    }

    fun onBattleComplete(playerUuid: UUID, victory: Boolean): BattleCompleteResult {
        val ticket = playerTickets[playerUuid] ?: return BattleCompleteResult.NoTicket

        if (ticket.status != TicketStatus.BATTLING) {
            return BattleCompleteResult.NotInBattle
        }

        val bounty = getBounty(ticket.bountyUuid)

        if (victory) {
            ticket.complete()
            if (bounty != null && bounty.state != BountyState.COMPLETED) {
                bounty.complete(playerUuid)

                for (otherTicket in playerTickets.values.filter { it.bountyUuid == bounty.uuid && it.playerUuid != playerUuid }) {
                    if (otherTicket.isUsable() || otherTicket.isInBattle()) {
                        otherTicket.expire()
                    }
                }

                save()
                return BattleCompleteResult.Victory(true, bounty)
            } else {
                save()
                return BattleCompleteResult.Victory(false, bounty)
            }
        } else {
            ticket.fail()

            if (bounty != null) {
                val isStillBattling = playerTickets.values.any {
                    it.bountyUuid == bounty.uuid &&
                    it.playerUuid != playerUuid &&
                    it.isInBattle()
                }
                if (!isStillBattling && bounty.state == BountyState.IN_BATTLE) {
                    bounty.revertFromBattle()
                }
            }

            save()
            return BattleCompleteResult.Defeat
        }
    }

    fun onPlayerDisconnect(playerUuid: UUID) {
        val ticket = playerTickets[playerUuid] ?: return
        if (ticket.isInBattle()) {
            ticket.fail()

            val bounty = getBounty(ticket.bountyUuid)
            if (bounty != null) {
                val isStillBattling = playerTickets.values.any {
                    it.bountyUuid == bounty.uuid &&
                    it.playerUuid != playerUuid &&
                    it.isInBattle()
                }
                if (!isStillBattling && bounty.state == BountyState.IN_BATTLE) {
                    bounty.revertFromBattle()
                }
            }

            save()
            println("[CMD] Player ${ticket.playerName} disconnected during bounty battle - ticket marked as failed")
        }
    }

    private fun checkExpiredTickets() {
        val config = BountyConfig.get()

        val preparing = playerTickets.values.filter { it.status == TicketStatus.PREPARING }
        for (ticket in preparing) {
            if (ticket.isPrepTimeExpired(config.prepTimeMinutes)) {
                ticket.expire()
            }
        }
    }

    fun cancelTicket(playerUuid: UUID): Boolean {
        val ticket = playerTickets[playerUuid] ?: return false

        if (ticket.status == TicketStatus.BATTLING) {
            return false
        }

        val bounty = getBounty(ticket.bountyUuid)
        if (bounty != null) {
            bounty.removeClaim(playerUuid)
        }

        playerTickets.remove(playerUuid)
        ticket.cancel()
        save()

        return true
    }

    fun getActiveTicketCount(): Int {
        return playerTickets.values.count { it.isUsable() || it.isInBattle() }
    }

    fun forceCleanupStuckTickets(): Int {
        var cleanedCount = 0

        for (ticket in playerTickets.values) {
            if (ticket.status == TicketStatus.BATTLING) {
                ticket.fail()
                cleanedCount++

                val bounty = getBounty(ticket.bountyUuid)
                if (bounty != null) {
                    val isStillBattling = playerTickets.values.any {
                        it.bountyUuid == bounty.uuid &&
                        it.playerUuid != ticket.playerUuid &&
                        it.isInBattle()
                    }
                    if (!isStillBattling && bounty.state == BountyState.IN_BATTLE) {
                        bounty.revertFromBattle()
                    }
                }
            }
        }

        if (cleanedCount > 0) {
            save()
        }

        return cleanedCount
    }

    fun save() {
        BountyStorage.saveBoardState(createSaveState())
    }

    private fun createSaveState(): BountyBoardState {
        return BountyBoardState(
            slots = boardSlots.map { it?.let { bounty -> SerializedBounty.from(bounty) } },
            tickets = playerTickets.values.map { SerializedTicket.from(it) },
            lastRefreshTime = lastRefreshTime.toString()
        )
    }

    private fun restoreFromState(state: BountyBoardState) {
        for ((index, serialized) in state.slots.withIndex()) {
            if (index < boardSlots.size) {
                val bounty = serialized?.toActiveBounty()
                if (bounty != null) {
                    bounty.setSlotIndex(index)
                }
                boardSlots[index] = bounty
            }
        }

        playerTickets.clear()
        for (serializedTicket in state.tickets) {
            val ticket = serializedTicket.toBountyTicket()
            if (ticket != null) {
                playerTickets[ticket.playerUuid] = ticket
            }
        }

        lastRefreshTime = try {
            Instant.parse(state.lastRefreshTime)
        } catch (e: Exception) {
            Instant.now()
        }
    }

    private fun clearPortraitCache() {
        try {
            val cacheClass = Class.forName("com.ralratro.cmd.util.PalettizedPortraitCache")
            val clearMethod = cacheClass.getDeclaredMethod("clearCache")
            clearMethod.invoke(null)
        } catch (e: Exception) {
        }
    }

    fun shutdown() {
        save()
        println("[CMD] Bounty board state saved")
    }
}
