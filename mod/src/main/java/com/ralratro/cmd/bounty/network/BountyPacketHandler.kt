/*
 * Handles bounty claim requests from clients and sends the board state back to them. register
 * installs a receiver for ClaimBountyPacket that passes each request to the server's task queue.
 * There, handleClaimBounty asks BountyBoardManager to claim the slot and turns the resulting
 * ClaimResult into chat feedback. Only a successful claim then calls sendBountyScreenPacket, which
 * rebuilds that player's whole board view (sorted ClientBountyData entries plus an optional
 * ClientBountyTicket) and sends it as one OpenBountyScreenPacket.
 */
package com.ralratro.cmd.bounty.network

import com.ralratro.cmd.bounty.biome.BiomeCondition
import com.ralratro.cmd.bounty.config.BountyConfig
import com.ralratro.cmd.bounty.manager.BountyBoardManager
import com.ralratro.cmd.bounty.manager.ClaimResult
import com.ralratro.cmd.bounty.TicketStatus
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_3222

/**
 * Stateless singleton: all board and ticket data is read from BountyBoardManager and BountyConfig
 * on each call.
 */
object BountyPacketHandler {

    /**
     * Claims are handled only after this has run once.
     */
    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(ClaimBountyPacket.ID) { packet, context ->
            val player = context.player()
            // execute queues the claim on the server instead of running it inside the receiver
            // callback, so the claim and its replies happen there.
            context.server().execute {
                handleClaimBounty(player, packet.slotIndex)
            }
        }
    }

    /**
     * Each ClaimResult branch sends exactly one message, except Success, which sends three or four
     * messages and then refreshes the board screen.
     */
    private fun handleClaimBounty(player: class_3222, slotIndex: Int) {
        val result = BountyBoardManager.claimBounty(player, slotIndex)

        when (result) {
            is ClaimResult.Success -> {
                // isPrimary only changes the opening line; the messages that follow are the same
                // for primary and participation claims.
                if (result.isPrimary) {
                    player.method_7353(
                        class_2561.method_43473()
                            .method_10852(class_2561.method_43470("You are the ").method_27695(class_124.field_1060, class_124.field_1067))
                            .method_10852(class_2561.method_43470("primary claimant").method_27692(class_124.field_1065))
                            .method_10852(class_2561.method_43470("!").method_27695(class_124.field_1060, class_124.field_1067)),
                        false
                    )
                } else {
                    player.method_7353(
                        class_2561.method_43470("You claimed a participation ticket.").method_27692(class_124.field_1054),
                        false
                    )
                }
                // The claim does not start the battle; the player is pointed to /bounty start for
                // that.
                player.method_7353(
                    class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Use ").method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470("/bounty start").method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" when you're ready to battle.").method_27692(class_124.field_1068)),
                    false
                )

                // Get prep time from config
                val config = BountyConfig.get()
                // Read from config on every claim. For example, a prepTimeMinutes of 10 produces
                // "You have 10 minutes to prepare."
                val prepTimeMinutes = config.prepTimeMinutes
                // Show prep time info
                player.method_7353(
                    class_2561.method_43470("You have ${prepTimeMinutes} minutes to prepare.").method_27692(class_124.field_1080),
                    false
                )

                // Show biome requirement if any
                val bounty = BountyBoardManager.getBountyAtSlot(slotIndex)
                // The bounty is looked up again by slot after the claim. If the slot yields null,
                // the biome line is skipped and no error is shown.
                if (bounty != null && bounty.definition.hasBiomeRequirement()) {
                    val biomeText = bounty.definition.getBiomeDisplayText()
                    player.method_7353(
                        class_2561.method_43473()
                            .method_10852(class_2561.method_43470("Required biome: ").method_27692(class_124.field_1054))
                            .method_10852(class_2561.method_43470(biomeText).method_27692(class_124.field_1068)),
                        false
                    )
                }

                // Refresh the bounty board UI
                sendBountyScreenPacket(player)
            }
            is ClaimResult.AlreadyHasTicket -> {
                player.method_7353(
                    class_2561.method_43470("You already have an active bounty ticket!").method_27692(class_124.field_1061),
                    false
                )
            }
            is ClaimResult.SlotEmpty -> {
                player.method_7353(
                    class_2561.method_43470("That slot is empty.").method_27692(class_124.field_1061),
                    false
                )
            }
            is ClaimResult.AlreadyCompleted -> {
                player.method_7353(
                    class_2561.method_43470("That bounty has already been completed.").method_27692(class_124.field_1061),
                    false
                )
            }
            is ClaimResult.AlreadyClaimed -> {
                player.method_7353(
                    class_2561.method_43470("You have already claimed this bounty!").method_27692(class_124.field_1061),
                    false
                )
            }
            is ClaimResult.InBattle -> {
                player.method_7353(
                    class_2561.method_43470("Someone is currently battling this bounty.").method_27692(class_124.field_1061),
                    false
                )
            }
            is ClaimResult.NotAvailable -> {
                player.method_7353(
                    class_2561.method_43470("This bounty is not available.").method_27692(class_124.field_1061),
                    false
                )
            }
            is ClaimResult.TierLocked -> {
                player.method_7353(
                    class_2561.method_43470("You haven't unlocked this tier yet!").method_27692(class_124.field_1061),
                    false
                )
            }
        }
    }

    /**
     * Builds a full snapshot for one player rather than a change list, so the client can replace
     * its board view outright.
     */
    fun sendBountyScreenPacket(player: class_3222) {
        val bounties = BountyBoardManager.getActiveBounties()
        val config = BountyConfig.get()

        // Entries are ordered by slot, so active slots 2, 0, 1 are sent as 0, 1, 2 whatever order
        // getActiveBounties returns.
        val sortedBounties = bounties.sortedBy { it.slotIndex }

        val clientBounties = sortedBounties.map { bounty ->
            val reward = bounty.definition.getEffectiveReward()
            // A slot is claimable only when the bounty itself allows claims and this particular
            // player has not already claimed it.
            val canClaim = bounty.canBeClaimed() && !bounty.hasPlayerClaimed(player.method_5667())
            val biomeCondition = bounty.definition.biomeCondition
            ClientBountyData(
                slotIndex = bounty.slotIndex,
                id = bounty.definition.id,
                name = bounty.definition.name,
                description = bounty.definition.description,
                tierName = bounty.definition.tier.name,
                tierColor = bounty.definition.tier.color.toString(),
                portrait = bounty.definition.portrait,
                teamPreview = bounty.definition.getTeamPreview(),
                rewardPokedollars = reward.pokedollars,
                rewardItems = reward.items.map {
                    // Only the item id and quantity of each reward are sent to the client.
                    ClientBountyItemReward(it.itemId, it.quantity)
                },
                state = bounty.state.name,
                claimantCount = bounty.claimants.size,
                canClaim = canClaim,
                hasPlayerClaimed = bounty.hasPlayerClaimed(player.method_5667()),
                requiredBiomes = biomeCondition.getDisplayNames(),
                currentBiome = biomeCondition.getMatchingCategoryDisplay(player),
                isInCorrectBiome = biomeCondition.isEmpty() || biomeCondition.matches(player)
            )
        }

        // Looked up by the same method_5667 value used for hasPlayerClaimed above.
        val playerTicket = BountyBoardManager.getPlayerTicket(player.method_5667())
        val clientTicket = playerTicket?.let { ticket ->
            if (ticket.isUsable() || ticket.isInBattle()) {
                val bounty = BountyBoardManager.getBounty(ticket.bountyUuid)
                // Only a PREPARING ticket has a countdown; every other status sends -1. toInt
                // drops any fractional seconds.
                val prepTimeRemaining = if (ticket.status == TicketStatus.PREPARING) {
                    ticket.getPrepTimeRemainingSeconds(config.prepTimeMinutes).toInt()
                } else {
                    -1
                }
                // If the ticket's bounty is gone, BiomeCondition.NONE and the name "Unknown" are
                // used, so the ticket still appears, shown as in the correct biome.
                val biomeCondition = bounty?.definition?.biomeCondition ?: BiomeCondition.NONE
                ClientBountyTicket(
                    bountyName = bounty?.definition?.name ?: "Unknown",
                    status = ticket.status.name,
                    isPrimaryClaimant = ticket.isPrimaryClaimant,
                    prepTimeRemaining = prepTimeRemaining,
                    requiredBiomes = biomeCondition.getDisplayNames(),
                    currentBiome = biomeCondition.getMatchingCategoryDisplay(player),
                    isInCorrectBiome = biomeCondition.isEmpty() || biomeCondition.matches(player)
                )
            } else null
        }

        // The bounty list and the ticket go out together in a single packet, so the client always
        // receives both from the same moment.
        val packet = OpenBountyScreenPacket(clientBounties, clientTicket)
        ServerPlayNetworking.send(player, packet)
    }
}
