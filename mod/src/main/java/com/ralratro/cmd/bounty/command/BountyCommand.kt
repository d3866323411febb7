/*
 * Registers the /bounty command tree with Brigadier and turns each subcommand into a call on the
 * bounty managers, the battle handler or the packet handler, then reports the outcome as colored
 * chat text. Player subcommands read the executing player from the source, pass it or its id to
 * BountyBoardManager, and map each sealed-style result variant to a message. Starting a battle
 * takes two steps: the board manager first checks the ticket and the surroundings, and only a
 * Success result goes on to BountyBattleHandler. Admin subcommands sit under one "admin" node
 * whose permission predicate applies to all of its children, and they report through the command
 * source rather than to a player.
 */
package com.ralratro.cmd.bounty.command

import com.ralratro.cmd.bounty.BountyTier
import com.ralratro.cmd.bounty.TicketStatus
import com.ralratro.cmd.bounty.battle.BattleStartResult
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

/**
 * Commands for the bounty board system.
 *
 * Player commands:
 * - /bounty - Open the bounty board
 * - /bounty claim <slot> - Claim a bounty (1-10)
 * - /bounty info - View your current bounty ticket
 * - /bounty start - Start your active bounty battle
 * - /bounty cancel - Cancel your ticket (if not battling)
 * - /bounty unfreeze - Force-end a stuck bounty battle
 *
 * Admin commands (OP level 3):
 * - /bounty admin refresh - Refresh empty board slots
 * - /bounty admin forcerefresh - Replace all bounties
 * - /bounty admin generate <tier> - Generate a specific tier bounty
 * - /bounty admin reload - Reload bounty definitions
 * - /bounty admin status - Show board status
 */
object BountyCommand {

    /**
     * Builds the whole literal/argument tree in one fluent chain and registers it once, so every
     * subcommand is reachable only through the single "bounty" root; nodes added by .then are
     * children of the node they are chained on, which is why the admin subcommands are nested
     * inside the "admin" literal.
     */
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        // The root requires a permission check of 0 while the "admin" child checks 3; Brigadier
        // hides a node and all its descendants from a source whose predicate fails, so any source
        // that fails the root check cannot reach the admin branch either.
        val bountyCommand = class_2170.method_9247("bounty")
            .requires { source -> source.method_9259(0) }
            // /bounty - Open the bounty board
            .executes { ctx -> showBoard(ctx) }
            // /bounty claim <slot>
            .then(
                class_2170.method_9247("claim")
                    .then(
                        class_2170.method_9244("slot", IntegerArgumentType.integer(1, 10))
                            .executes { ctx ->
                                val slot = IntegerArgumentType.getInteger(ctx, "slot") - 1 // Convert to 0-indexed
                                // Users type slots 1 to 10 and IntegerArgumentType rejects
                                // anything outside that range before this lambda runs, so
                                // claimBounty always receives 0 to 9; for example "/bounty claim
                                // 1" reaches the manager as slot 0 and "/bounty claim 10" as slot
                                // 9.
                                claimBounty(ctx, slot)
                            }
                    )
            )
            // /bounty info
            .then(
                class_2170.method_9247("info")
                    .executes { ctx -> showTicketInfo(ctx) }
            )
            // /bounty start
            .then(
                class_2170.method_9247("start")
                    .executes { ctx -> startBattle(ctx) }
            )
            // /bounty cancel
            .then(
                class_2170.method_9247("cancel")
                    .executes { ctx -> cancelTicket(ctx) }
            )
            // /bounty unfreeze - Emergency escape for stuck players
            .then(
                class_2170.method_9247("unfreeze")
                    .executes { ctx -> unfreezePlayer(ctx) }
            )
            // /bounty admin ...
            .then(
                class_2170.method_9247("admin")
                    .requires { source -> source.method_9259(3) }
                    // /bounty admin refresh
                    .then(
                        class_2170.method_9247("refresh")
                            .executes { ctx -> adminRefresh(ctx) }
                    )
                    // /bounty admin forcerefresh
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
                                        BountyTier.entries.forEach { builder.suggest(it.name) }
                                        // Suggestions list every BountyTier entry name, but
                                        // StringArgumentType.word accepts any single word, so
                                        // unsuggested text still reaches adminGenerate and is
                                        // validated there by BountyTier.fromString.
                                        builder.buildFuture()
                                    }
                                    .executes { ctx ->
                                        val tier = StringArgumentType.getString(ctx, "tier")
                                        // The raw string is passed on unparsed so that
                                        // adminGenerate can report the exact text the user typed
                                        // when it is not a known tier.
                                        adminGenerate(ctx, tier)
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

        // The tree is only built and registered here; none of the handlers run until a matching
        // command is dispatched.
        dispatcher.register(bountyCommand)
    }

    /**
     * Returns 0 without any message when the source has no player, so the command does nothing
     * from a console or other non-player source; of all the handlers in this object, only this one
     * consults the enabled flag.
     */
    private fun showBoard(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        if (!BountyConfig.get().enabled) {
            player.method_7353(
                class_2561.method_43470("Bounties are currently disabled.").method_27692(class_124.field_1061),
                false
            )
            // The disabled case still returns 1 because the command itself ran and answered the
            // player; no packet is sent.
            return 1
        }

        // Send packet to client to open the bounty screen
        BountyPacketHandler.sendBountyScreenPacket(player)

        // The screen is opened on the client in response to the packet, so this method's result
        // only reflects that the packet was sent, not that the screen appeared.
        return 1
    }

    /**
     * Takes a 0-indexed slot already converted by the caller; all claim rules are decided inside
     * BountyBoardManager.claimBounty and this method only turns the returned variant into chat
     * lines.
     */
    private fun claimBounty(ctx: CommandContext<class_2168>, slot: Int): Int {
        val player = ctx.source.method_44023() ?: return 0

        // The result is a ClaimResult variant; each branch below sends one fixed message, except
        // Success, which sends three lines and, for AlreadyHasTicket, a follow-up hint pointing to
        // /bounty info.
        val result = BountyBoardManager.claimBounty(player, slot)

        when (result) {
            is ClaimResult.Success -> {
                // A successful claim is either primary or a participation ticket; showTicketInfo
                // shows the matching reward wording for the same distinction through
                // ticket.isPrimaryClaimant.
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
                player.method_7353(
                    class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Use ").method_27692(class_124.field_1068))
                        .method_10852(class_2561.method_43470("/bounty start").method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" when you're ready to battle.").method_27692(class_124.field_1068)),
                    false
                )

                // Show prep time
                val config = BountyConfig.get()
                // The prep time is read from the config at message time, so the number shown is
                // whatever prepTimeMinutes holds now, the same value showTicketInfo later uses to
                // compute the remaining time.
                val prepTime = config.prepTimeMinutes
                player.method_7353(
                    class_2561.method_43470("You have $prepTime minutes to prepare.").method_27692(class_124.field_1080),
                    false
                )
            }

            is ClaimResult.AlreadyHasTicket -> {
                player.method_7353(
                    class_2561.method_43470("You already have an active bounty ticket!").method_27692(class_124.field_1061),
                    false
                )
                player.method_7353(
                    class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Use ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470("/bounty info").method_27692(class_124.field_1075))
                        .method_10852(class_2561.method_43470(" to see your current ticket.").method_27692(class_124.field_1080)),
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

        // Every ClaimResult variant, including refusals, ends with 1, so the command's return
        // value does not tell a caller whether the claim actually succeeded.
        return 1
    }

    private fun showTicketInfo(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        // Tickets are looked up by the player's method_5667 value, the same key cancelTicket uses
        // both to find and to cancel a ticket.
        val ticket = BountyBoardManager.getPlayerTicket(player.method_5667())

        if (ticket == null) {
            player.method_7353(
                class_2561.method_43470("You don't have an active bounty ticket.").method_27692(class_124.field_1080),
                false
            )
            player.method_7353(
                class_2561.method_43473()
                    .method_10852(class_2561.method_43470("Use ").method_27692(class_124.field_1080))
                    .method_10852(class_2561.method_43470("/bounty").method_27692(class_124.field_1075))
                    .method_10852(class_2561.method_43470(" to see available bounties.").method_27692(class_124.field_1080)),
                false
            )
            // Having no ticket is not treated as an error: both hint lines are sent and the
            // command returns 1.
            return 1
        }

        val bounty = BountyBoardManager.getBounty(ticket.bountyUuid)
        // The ticket can outlive its bounty on the board, so a missing bounty or definition falls
        // back to the name "Unknown" instead of failing.
        val bountyName = bounty?.definition?.name ?: "Unknown"
        val config = BountyConfig.get()

        // An empty line is sent before the header and again at the end so the ticket block stands
        // apart from other chat.
        player.method_7353(class_2561.method_43470(""), false)
        player.method_7353(
            class_2561.method_43470("══════ Your Bounty Ticket ══════").method_27692(class_124.field_1065),
            false
        )

        player.method_7353(
            class_2561.method_43470("Bounty: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(bountyName).method_27692(class_124.field_1068)),
            false
        )

        // The status wording comes from the ticket itself through getStatusDisplay, so the styling
        // of each status is defined by the ticket, not here.
        player.method_7353(
            class_2561.method_43470("Status: ").method_27692(class_124.field_1080)
                .method_10852(ticket.getStatusDisplay()),
            false
        )

        // Primary claimants see "(Full reward)"; everyone else sees the configured
        // participationRewardPercent, for example 50 shows as "Participation reward: 50%".
        if (ticket.isPrimaryClaimant) {
            player.method_7353(
                class_2561.method_43473()
                    .method_10852(class_2561.method_43470("★ Primary Claimant ").method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470("(Full reward)").method_27692(class_124.field_1080)),
                false
            )
        } else {
            player.method_7353(
                class_2561.method_43470("Participation reward: ${config.participationRewardPercent}%")
                    .method_27692(class_124.field_1080),
                false
            )
        }

        // The countdown and the /bounty start hint appear only while the ticket is PREPARING;
        // other statuses show just the name, status and reward lines.
        if (ticket.status == TicketStatus.PREPARING) {
            // The remaining seconds are computed by the ticket from the current prepTimeMinutes
            // and split with integer division and remainder, so 125 seconds shows as "2m 5s" and
            // 59 seconds as "0m 59s".
            val remaining = ticket.getPrepTimeRemainingSeconds(config.prepTimeMinutes)
            val minutes = remaining / 60
            val seconds = remaining % 60
            player.method_7353(
                class_2561.method_43470("Time remaining: ${minutes}m ${seconds}s").method_27692(class_124.field_1054),
                false
            )

            player.method_7353(
                class_2561.method_43473()
                    .method_10852(class_2561.method_43470("Use ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("/bounty start").method_27692(class_124.field_1075))
                    .method_10852(class_2561.method_43470(" to begin the battle!").method_27692(class_124.field_1068)),
                false
            )
        }

        player.method_7353(class_2561.method_43470(""), false)
        return 1
    }

    /**
     * Validation and battle creation are separate: BountyBoardManager.startBattle checks ticket,
     * bounty, completion, prep time and biome, and only its Success carries the bounty and ticket
     * that BountyBattleHandler needs to build the actual battle.
     */
    private fun startBattle(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        val result = BountyBoardManager.startBattle(player)

        when (result) {
            is StartBattleResult.Success -> {
                // Actually start the battle
                val battleResult = com.ralratro.cmd.bounty.battle.BountyBattleHandler.startBattle(
                    player,
                    result.bounty,
                    result.ticket
                )

                // A second, independent result decides whether the battle really started; a
                // manager Success can still end here in a failure message if the player is already
                // battling, has no usable Pokemon, or team or battle creation fails.
                when (battleResult) {
                    is BattleStartResult.Success -> {
                        // Battle started successfully
                    }
                    is BattleStartResult.AlreadyInBattle -> {
                        player.method_7353(
                            class_2561.method_43470("You're already in a battle!").method_27692(class_124.field_1061),
                            false
                        )
                    }
                    is BattleStartResult.NoUsablePokemon -> {
                        player.method_7353(
                            class_2561.method_43470("You have no usable Pokemon!").method_27692(class_124.field_1061),
                            false
                        )
                    }
                    is BattleStartResult.FailedToCreateTeam -> {
                        player.method_7353(
                            class_2561.method_43470("Failed to create bounty team. Please report this.").method_27692(class_124.field_1061),
                            false
                        )
                    }
                    is BattleStartResult.BattleCreationFailed -> {
                        // The reason and message texts come from the battle handler and are shown
                        // to the player unchanged after the fixed prefix.
                        player.method_7353(
                            class_2561.method_43470("Battle creation failed: ${battleResult.reason}").method_27692(class_124.field_1061),
                            false
                        )
                    }
                    is BattleStartResult.Error -> {
                        player.method_7353(
                            class_2561.method_43470("Error: ${battleResult.message}").method_27692(class_124.field_1061),
                            false
                        )
                    }
                }
            }

            is StartBattleResult.NoTicket -> {
                player.method_7353(
                    class_2561.method_43470("You don't have a bounty ticket!").method_27692(class_124.field_1061),
                    false
                )
            }

            is StartBattleResult.TicketNotUsable -> {
                // The ticket status enum name is lowercased straight into the sentence, so a
                // BATTLING ticket yields "Your ticket is battling." and a PREPARING one "Your
                // ticket is preparing."
                val status = result.status.name.lowercase()
                player.method_7353(
                    class_2561.method_43470("Your ticket is $status.").method_27692(class_124.field_1061),
                    false
                )
            }

            is StartBattleResult.BountyNotFound -> {
                player.method_7353(
                    class_2561.method_43470("Bounty no longer exists.").method_27692(class_124.field_1061),
                    false
                )
            }

            is StartBattleResult.AlreadyCompleted -> {
                player.method_7353(
                    class_2561.method_43470("This bounty was completed by someone else!").method_27692(class_124.field_1061),
                    false
                )
            }

            is StartBattleResult.PrepTimeExpired -> {
                player.method_7353(
                    class_2561.method_43470("Your preparation time has expired!").method_27692(class_124.field_1061),
                    false
                )
            }

            is StartBattleResult.WrongBiome -> {
                // The required and current biome strings are supplied by the manager as ready-made
                // text and are only colored here, required in one color and current in another.
                player.method_7353(
                    class_2561.method_43473()
                        .method_10852(class_2561.method_43470("You must be in a ").method_27692(class_124.field_1061))
                        .method_10852(class_2561.method_43470(result.requiredBiomes).method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(" biome to start this bounty!").method_27692(class_124.field_1061)),
                    false
                )
                player.method_7353(
                    class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Current biome: ").method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(result.currentBiome).method_27692(class_124.field_1068)),
                    false
                )
            }
        }

        // As with claiming, every branch returns 1, including all refusal and failure messages.
        return 1
    }

    /**
     * Checks run in a fixed order: no ticket first, then the BATTLING status, and only then is the
     * ticket cancelled, so a ticket mid-battle is never passed to cancelTicket from here.
     */
    private fun cancelTicket(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        val ticket = BountyBoardManager.getPlayerTicket(player.method_5667())
        if (ticket == null) {
            player.method_7353(
                class_2561.method_43470("You don't have a ticket to cancel.").method_27692(class_124.field_1080),
                false
            )
            return 1
        }

        // Only BATTLING blocks cancellation; PREPARING and any other status fall through to the
        // cancel call.
        if (ticket.status == TicketStatus.BATTLING) {
            player.method_7353(
                class_2561.method_43470("You can't cancel a ticket while in battle!").method_27692(class_124.field_1061),
                false
            )
            return 1
        }

        // The success message is sent unconditionally after this call, since cancelTicket's
        // outcome is not inspected.
        BountyBoardManager.cancelTicket(player.method_5667())
        player.method_7353(
            class_2561.method_43470("Your bounty ticket has been cancelled.").method_27692(class_124.field_1060),
            false
        )

        return 1
    }

    /**
     * forceUnfreeze reports whether there was anything to end; the command returns 1 either way
     * and only the message differs.
     */
    private fun unfreezePlayer(ctx: CommandContext<class_2168>): Int {
        val player = ctx.source.method_44023() ?: return 0

        val wasFrozen = com.ralratro.cmd.bounty.battle.BountyBattleHandler.forceUnfreeze(player)

        if (wasFrozen) {
            player.method_7353(
                class_2561.method_43470("Your bounty battle has been force-ended. You can now claim a new bounty.").method_27692(class_124.field_1060),
                false
            )
        } else {
            player.method_7353(
                class_2561.method_43470("You don't appear to be stuck in a bounty battle.").method_27692(class_124.field_1080),
                false
            )
        }

        return 1
    }

    // Admin commands

    private fun adminRefresh(ctx: CommandContext<class_2168>): Int {
        // Only empty slots are refilled, so claimed or in-progress bounties on the board are left
        // in place; the feedback text is built lazily by the lambda, and the true argument differs
        // from the false used by adminStatus.
        BountyBoardManager.refreshBoard()
        ctx.source.method_9226({ class_2561.method_43470("Bounty board refreshed (empty slots filled).").method_27692(class_124.field_1060) }, true)
        return 1
    }

    private fun adminForceRefresh(ctx: CommandContext<class_2168>): Int {
        // The board is replaced first and the stuck-ticket cleanup runs after it, so cleanup runs
        // against the freshly replaced board.
        BountyBoardManager.forceFullRefresh()
        // Also force cleanup of stuck tickets
        BountyBoardManager.forceCleanupStuckTickets()
        ctx.source.method_9226({ class_2561.method_43470("Bounty board force refreshed (all slots replaced).").method_27692(class_124.field_1060) }, true)
        return 1
    }

    /**
     * Fails in three stages, each sending an error to the source and returning 0: an unknown tier
     * name, no definitions for that tier, and a full board; only when all pass is success reported
     * with 1.
     */
    private fun adminGenerate(ctx: CommandContext<class_2168>, tierName: String): Int {
        val tier = BountyTier.fromString(tierName)
        if (tier == null) {
            ctx.source.method_9213(class_2561.method_43470("Invalid tier: $tierName"))
            return 0
        }

        // A generated bounty is not on the board until placeBounty accepts it, so a null here
        // means nothing was generated and nothing changes.
        val bounty = BountyGenerator.generateForTier(tier)
        if (bounty == null) {
            ctx.source.method_9213(class_2561.method_43470("No bounty definitions found for tier $tierName"))
            return 0
        }

        // A false result means no empty slot was available; the generated bounty is then dropped
        // rather than replacing an existing one.
        if (!BountyBoardManager.placeBounty(bounty)) {
            ctx.source.method_9213(class_2561.method_43470("The bounty board has no empty slot."))
            return 0
        }

        ctx.source.method_9226({
            // The message uses the definition's own name and the parsed tier's enum name, so
            // typing a tier in other casing still reports the canonical name if fromString accepts
            // it.
            class_2561.method_43470("Generated bounty: ${bounty.definition.name} (${tier.name})")
                .method_27692(class_124.field_1060)
        }, true)
        return 1
    }

    /**
     * The portrait cache is cleared before definitions are reloaded, and any exception from
     * looking up or invoking clearCache is swallowed so the reload itself always proceeds.
     */
    private fun adminReload(ctx: CommandContext<class_2168>): Int {
        // Clear portrait cache (looked up by reflection)
        try {
            val cacheClass = Class.forName("com.ralratro.cmd.util.PalettizedPortraitCache")
            val clearMethod = cacheClass.getDeclaredMethod("clearCache")
            // invoke is called with a null receiver, which Java reflection requires to be a static
            // method; an instance method would throw and fall into the catch.
            clearMethod.invoke(null)
        } catch (e: Exception) {
            // Cache class not available or method failed - continue with reload anyway
        }
        BountyLoader.loadDefinitions()
        // The count is read from the loader after loading, so it reports how many definitions are
        // now held, not how many changed.
        val count = BountyLoader.getAllDefinitions().size
        ctx.source.method_9226({ class_2561.method_43470("Bounty definitions reloaded. Loaded $count definitions.").method_27692(class_124.field_1060) }, true)
        return 1
    }

    /**
     * Each status line is a separate feedback message built from a gray label and a white value;
     * none of them alters state.
     */
    private fun adminStatus(ctx: CommandContext<class_2168>): Int {
        val config = BountyConfig.get()
        // Active bounties are fetched once, so the count line and the tier breakdown describe the
        // same snapshot.
        val activeBounties = BountyBoardManager.getActiveBounties()
        val activeTickets = BountyBoardManager.getActiveTicketCount()

        ctx.source.method_9226({ class_2561.method_43470("Enabled: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(config.enabled.toString()).method_27692(class_124.field_1068)) }, false)
        ctx.source.method_9226({ class_2561.method_43470("Board size: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(config.boardSize.toString()).method_27692(class_124.field_1068)) }, false)
        ctx.source.method_9226({ class_2561.method_43470("Active bounties: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(activeBounties.size.toString()).method_27692(class_124.field_1068)) }, false)
        ctx.source.method_9226({ class_2561.method_43470("Active tickets: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(activeTickets.toString()).method_27692(class_124.field_1068)) }, false)
        // The definitions count is read inside the lambda, so it reflects the loader at the time
        // the text is built.
        ctx.source.method_9226({ class_2561.method_43470("Definitions loaded: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(BountyLoader.getAllDefinitions().size.toString()).method_27692(class_124.field_1068)) }, false)

        // Show tier breakdown
        val tierCounts = activeBounties.groupBy { it.definition.tier }.mapValues { it.value.size }
        // joinToString uses its default ", " separator, so two bounties of one tier and one of
        // another print like "A:2, B:1"; with no active bounties the line ends after "Tier
        // breakdown: ".
        ctx.source.method_9226({
            class_2561.method_43470("Tier breakdown: ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(tierCounts.entries.joinToString { "${it.key.name}:${it.value}" }).method_27692(class_124.field_1068))
        }, false)

        return 1
    }
}
