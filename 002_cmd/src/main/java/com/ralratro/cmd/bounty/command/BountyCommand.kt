package com.ralratro.cmd.bounty.command

import com.ralratro.cmd.bounty.BountyTier
import com.ralratro.cmd.bounty.TicketStatus
import com.ralratro.cmd.bounty.battle.BattleStartResult
import com.ralratro.cmd.bounty.battle.BountyBattleHandler
import com.ralratro.cmd.bounty.config.BountyConfig
import com.ralratro.cmd.bounty.manager.BountyBoardManager
import com.ralratro.cmd.bounty.manager.BountyGenerator
import com.ralratro.cmd.bounty.manager.BountyLoader
import com.ralratro.cmd.bounty.manager.ClaimResult
import com.ralratro.cmd.bounty.manager.StartBattleResult
import com.ralratro.cmd.bounty.network.BountyPacketHandler
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561

object BountyCommand {

    /**
     * Register all /bounty commands
     */
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("bounty")
                .requires { it.method_9259(0) }

                // /bounty - Open the board
                .executes { ctx -> showBoard(ctx) }

                // /bounty claim <slot>
                .then(
                    class_2170.method_9247("claim")
                        .then(
                            class_2170.method_9244("slot", IntegerArgumentType.integer(1, 10))
                                .executes { ctx ->
                                    val slot = IntegerArgumentType.getInteger(ctx, "slot") - 1  // Convert 1-10 to 0-9
                                    claimBounty(ctx, slot)
                                }
                        )
                )

                // /bounty info - Show current ticket info
                .then(
                    class_2170.method_9247("info")
                        .executes { ctx -> showTicketInfo(ctx) }
                )

                // /bounty start - Start the battle
                .then(
                    class_2170.method_9247("start")
                        .executes { ctx -> startBattle(ctx) }
                )

                // /bounty cancel - Cancel your ticket
                .then(
                    class_2170.method_9247("cancel")
                        .executes { ctx -> cancelTicket(ctx) }
                )

                // /bounty admin - Admin commands
                .then(
                    class_2170.method_9247("admin")
                        .requires { it.method_9259(3) }

                        // /bounty admin refresh
                        .then(
                            class_2170.method_9247("refresh")
                                .executes { ctx -> adminRefresh(ctx) }
                        )

                        // /bounty admin forcerefresh - refreshes all slots including filled ones
                        .then(
                            class_2170.method_9247("forcerefresh")
                                .executes { ctx -> adminForceRefresh(ctx) }
                        )

                        // /bounty admin generate <tier>
                        .then(
                            class_2170.method_9247("generate")
                                .then(
                                    class_2170.method_9244("tier", StringArgumentType.word())
                                        .suggests { _, builder ->
                                            BountyTier.entries.forEach {
                                                builder.suggest(it.name)
                                            }
                                            builder.buildFuture()
                                        }
                                        .executes { ctx ->
                                            val tierName = StringArgumentType.getString(ctx, "tier")
                                            adminGenerate(ctx, tierName)
                                        }
                                )
                        )

                        // /bounty admin reload
                        .then(
                            class_2170.method_9247("reload")
                                .executes { ctx -> adminReload(ctx) }
                        )

                        // /bounty admin status
                        .then(
                            class_2170.method_9247("status")
                                .executes { ctx -> adminStatus(ctx) }
                        )
                )
        )
    }

    // ================== Player Commands ==================

    /**
     * /bounty - Open the bounty board GUI
     */
    private fun showBoard(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        // Send the screen to open on the client via packet
        BountyPacketHandler.sendBountyScreenPacket(player)
        return 1
    }

    /**
     * /bounty claim <slot>
     */
    private fun claimBounty(ctx: CommandContext<class_2168>, slot: Int): Int {
        val player = ctx.source.method_44023() ?: return 0

        val result = BountyBoardManager.claimBounty(player, slot)

        when (result) {
            is ClaimResult.Success -> {
                val prefix = if (result.isPrimary) "§a§lYou are the §6primary claimant§a§l!" else "§eYou claimed a participation ticket."
                player.method_7353(class_2561.method_43470(prefix), false)
                player.method_7353(class_2561.method_43470("§fUse §b/bounty start§f when you're ready to battle."), false)

                val config = BountyConfig.get()
                val prepTime = config.prepTimeMinutes
                player.method_7353(class_2561.method_43470("§7You have $prepTime minutes to prepare."), false)
            }

            is ClaimResult.AlreadyHasTicket -> {
                player.method_7353(class_2561.method_43470("§cYou already have an active bounty ticket!"), false)
                player.method_7353(class_2561.method_43470("§7Use §b/bounty info§7 to see your current ticket."), false)
            }

            is ClaimResult.SlotEmpty -> {
                player.method_7353(class_2561.method_43470("§cThat slot is empty."), false)
            }

            is ClaimResult.AlreadyCompleted -> {
                player.method_7353(class_2561.method_43470("§cThat bounty has already been completed."), false)
            }

            is ClaimResult.AlreadyClaimed -> {
                player.method_7353(class_2561.method_43470("§cYou have already claimed this bounty!"), false)
            }

            is ClaimResult.InBattle -> {
                player.method_7353(class_2561.method_43470("§cSomeone is currently battling this bounty."), false)
            }

            is ClaimResult.NotAvailable -> {
                player.method_7353(class_2561.method_43470("§cThis bounty is not available."), false)
            }

            is ClaimResult.TierLocked -> {
                player.method_7353(class_2561.method_43470("§cYou haven't unlocked this tier yet!"), false)
            }
        }

        return 1
    }

    /**
     * /bounty info - Show details about the player's current ticket
     */
    private fun showTicketInfo(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        val ticket = BountyBoardManager.getPlayerTicket(player.method_5667())

        if (ticket == null) {
            player.method_7353(class_2561.method_43470("§7You don't have an active bounty ticket."), false)
            player.method_7353(class_2561.method_43470("§7Use §b/bounty§7 to see available bounties."), false)
            return 1
        }

        val bounty = BountyBoardManager.getBounty(ticket.bountyUuid)
        val bountyName = bounty?.definition?.name ?: "Unknown"
        val config = BountyConfig.get()

        // Build info message
        player.method_7353(class_2561.method_43470(""), false)
        player.method_7353(class_2561.method_43470("══════ Your Bounty Ticket ══════").method_27692(class_124.field_1065), false)
        player.method_7353(class_2561.method_43470("Bounty: ").method_27692(class_124.field_1080).method_10852(
            class_2561.method_43470(bountyName).method_27692(class_124.field_1068)
        ), false)
        player.method_7353(class_2561.method_43470("Status: ").method_27692(class_124.field_1080).method_10852(
            class_2561.method_43470(ticket.getStatusDisplay())
        ), false)

        if (ticket.isPrimaryClaimant) {
            player.method_7353(class_2561.method_43470("§6★ Primary Claimant §7(Full reward)"), false)
        } else {
            player.method_7353(class_2561.method_43470("§7Participation reward: ${config.participationRewardPercent}%"), false)
        }

        if (ticket.status == TicketStatus.PREPARING) {
            val remaining = ticket.getPrepTimeRemainingSeconds(config.prepTimeMinutes)
            val minutes = remaining / 60
            val seconds = remaining % 60
            player.method_7353(class_2561.method_43470("§eTime remaining: ${minutes}m ${seconds}s"), false)
            player.method_7353(class_2561.method_43470("§fUse §b/bounty start§f to begin the battle!"), false)
        }

        player.method_7353(class_2561.method_43470(""), false)

        return 1
    }

    /**
     * /bounty start - Start the battle
     */
    private fun startBattle(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        val startResult = BountyBoardManager.startBattle(player)

        when (startResult) {
            is StartBattleResult.Success -> {
                // Start the battle
                val battleResult = BountyBattleHandler.startBattle(player, startResult.bounty, startResult.ticket)

                when (battleResult) {
                    is BattleStartResult.Success -> {
                        // Battle started, nothing to report here
                    }
                    is BattleStartResult.AlreadyInBattle -> {
                        player.method_7353(class_2561.method_43470("§cYou're already in a battle!"), false)
                    }
                    is BattleStartResult.NoUsablePokemon -> {
                        player.method_7353(class_2561.method_43470("§cYou have no usable Pokemon!"), false)
                    }
                    is BattleStartResult.FailedToCreateTeam -> {
                        player.method_7353(class_2561.method_43470("§cFailed to create bounty team. Please report this."), false)
                    }
                    is BattleStartResult.BattleCreationFailed -> {
                        player.method_7353(class_2561.method_43470("§cBattle creation failed: ${battleResult.reason}"), false)
                    }
                    is BattleStartResult.Error -> {
                        player.method_7353(class_2561.method_43470("§cError: ${battleResult.message}"), false)
                    }
                }
            }

            is StartBattleResult.NoTicket -> {
                player.method_7353(class_2561.method_43470("§cYou don't have a bounty ticket!"), false)
            }

            is StartBattleResult.TicketNotUsable -> {
                player.method_7353(class_2561.method_43470("§cYour ticket is ${startResult.status.name.lowercase()}."), false)
            }

            is StartBattleResult.BountyNotFound -> {
                player.method_7353(class_2561.method_43470("§cBounty no longer exists."), false)
            }

            is StartBattleResult.AlreadyCompleted -> {
                player.method_7353(class_2561.method_43470("§cThis bounty was completed by someone else!"), false)
            }

            is StartBattleResult.PrepTimeExpired -> {
                player.method_7353(class_2561.method_43470("§cYour preparation time has expired!"), false)
            }

            is StartBattleResult.WrongBiome -> {
                player.method_7353(class_2561.method_43470("§cYou must be in a §e${startResult.requiredBiomes}§c biome to start this bounty!"), false)
                player.method_7353(class_2561.method_43470("§7Current biome: §f${startResult.currentBiome}"), false)
            }
        }

        return 1
    }

    /**
     * /bounty cancel - Cancel the player's current ticket
     */
    private fun cancelTicket(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        val ticket = BountyBoardManager.getPlayerTicket(player.method_5667())

        if (ticket == null) {
            player.method_7353(class_2561.method_43470("§7You don't have a ticket to cancel."), false)
            return 1
        }

        if (ticket.status == TicketStatus.BATTLING) {
            player.method_7353(class_2561.method_43470("§cYou can't cancel a ticket while in battle!"), false)
            return 1
        }

        BountyBoardManager.cancelTicket(player.method_5667())
        player.method_7353(class_2561.method_43470("§aYour bounty ticket has been cancelled."), false)

        return 1
    }

    // ================== Admin Commands ==================

    /**
     * /bounty admin refresh - Force refresh the board (fills empty slots)
     */
    private fun adminRefresh(ctx: CommandContext<class_2168>): Int {
        BountyBoardManager.refreshBoard()
        ctx.source.method_9226({ class_2561.method_43470("§aBounty board refreshed (empty slots filled).") }, true)
        return 1
    }

    /**
     * /bounty admin forcerefresh - Force refresh ALL slots
     */
    private fun adminForceRefresh(ctx: CommandContext<class_2168>): Int {
        BountyBoardManager.forceFullRefresh()
        // Also force cleanup stuck tickets after refresh
        BountyBoardManager.forceCleanupStuckTickets()
        ctx.source.method_9226({ class_2561.method_43470("§aBounty board force refreshed (all slots replaced).") }, true)
        return 1
    }

    /**
     * /bounty admin generate <tier> - Generate a bounty of specific tier
     */
    private fun adminGenerate(ctx: CommandContext<class_2168>, tierName: String): Int {
        val tier = BountyTier.fromString(tierName)

        if (tier == null) {
            ctx.source.method_9213(class_2561.method_43470("§cInvalid tier: $tierName"))
            return 0
        }

        val bounty = BountyGenerator.generateForTier(tier)

        if (bounty == null) {
            ctx.source.method_9213(class_2561.method_43470("§cNo bounty definitions found for tier $tierName"))
            return 0
        }

        ctx.source.method_9226({ class_2561.method_43470("§aGenerated bounty: ${bounty.definition.name} (${tier.name})") }, true)
        return 1
    }

    /**
     * /bounty admin reload - Clear portrait cache and reload bounty definitions
     */
    private fun adminReload(ctx: CommandContext<class_2168>): Int {
        // Clear portrait cache via reflection; failures are ignored
        try {
            val cacheClass = Class.forName("com.ralratro.cmd.util.PalettizedPortraitCache")
            val clearMethod = cacheClass.getDeclaredMethod("clearCache")
            clearMethod.invoke(null)
        } catch (e: Exception) {
            // Portrait cache may not be available, continue anyway
        }

        // Reload bounty definitions
        BountyLoader.loadDefinitions()
        val count = BountyLoader.getAllDefinitions().size

        ctx.source.method_9226({ class_2561.method_43470("§aBounty definitions reloaded. Loaded $count definitions.") }, true)
        return 1
    }

    /**
     * /bounty admin status - Show system status
     */
    private fun adminStatus(ctx: CommandContext<class_2168>): Int {
        val config = BountyConfig.get()
        val bounties = BountyBoardManager.getActiveBounties()
        val ticketCount = BountyBoardManager.getActiveTicketCount()

        ctx.source.method_9226({ class_2561.method_43470("§6═══════ Bounty System Status ═══════") }, false)
        ctx.source.method_9226({ class_2561.method_43470("§7Enabled: §f${config.enabled}") }, false)
        ctx.source.method_9226({ class_2561.method_43470("§7Board size: §f${config.boardSize}") }, false)
        ctx.source.method_9226({ class_2561.method_43470("§7Active bounties: §f${bounties.size}") }, false)
        ctx.source.method_9226({ class_2561.method_43470("§7Active tickets: §f$ticketCount") }, false)
        ctx.source.method_9226({ class_2561.method_43470("§7Definitions loaded: §f${BountyLoader.getAllDefinitions().size}") }, false)

        val tierCounts = bounties.groupBy { it.definition.tier }.mapValues { it.value.size }
        ctx.source.method_9226({ class_2561.method_43470("§7Tier breakdown: §f${tierCounts.entries.joinToString { "${it.key.name}:${it.value}" }}") }, false)

        return 1
    }
}
