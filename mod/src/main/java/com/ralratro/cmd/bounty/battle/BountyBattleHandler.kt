package com.ralratro.cmd.bounty.battle

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.bounty.ActiveBounty
import com.ralratro.cmd.bounty.BountyPokemonSpec
import com.ralratro.cmd.bounty.BountyReward
import com.ralratro.cmd.bounty.BountyTicket
import com.ralratro.cmd.bounty.BountyTier
import com.ralratro.cmd.bounty.config.BountyConfig
import com.ralratro.cmd.bounty.manager.BattleCompleteResult
import com.ralratro.cmd.bounty.manager.BountyBoardManager
import com.ralratro.cmd.shop.EconomyManager
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature
import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.battles.BattleFormat
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.BattleSide
import com.cobblemon.mod.common.battles.ErroredBattleStart
import com.cobblemon.mod.common.battles.SuccessfulBattleStart
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/**
 * Event handler for bounty battles.
 * Listens to Cobblemon battle events and handles bounty completion/failure.
 */
object BountyBattleHandler {

    /**
     * Map of battle ID to bounty battle info.
     */
    private val activeBountyBattles = ConcurrentHashMap<UUID, BountyBattleInfo>()

    /**
     * Map of player UUID to their battle ID for quick lookup.
     */
    private val playerBattles = ConcurrentHashMap<UUID, UUID>()

    /**
     * Set of entity IDs for bounty Pokemon (for tracking drops cancellation).
     */
    private val bountyPokemonEntityIds = ConcurrentHashMap.newKeySet<Int>()

    /**
     * Cached server reference for use in event callbacks.
     * Set when a battle starts.
     */
    private var cachedServer: MinecraftServer? = null

    /**
     * Register all battle event listeners.
     */
    fun registerEvents() {
        CobblemonEvents.BATTLE_VICTORY.subscribe { event ->
            handleBattleVictory(event.battle, event.winners, event.losers)
        }

        CobblemonEvents.BATTLE_FLED.subscribe { event ->
            handleBattleFled(event.player.uuid)
        }

        CobblemonEvents.POKEMON_FAINTED.subscribe { event ->
            val pokemon = event.pokemon
            // A Pokemon with no entity, or an entity outside a battle, cannot belong to a tracked
            // bounty battle.
            val battle = pokemon.entity?.battle ?: return@subscribe
            val battleInfo = activeBountyBattles[battle.battleId] ?: return@subscribe

            // A fainted Pokemon that doesn't belong to the bounty player loses its held item
            if (pokemon.ownerUUID != battleInfo.playerUuid) {
                // Only Pokemon not owned by the bounty player, inside a tracked battle, lose their
                // held item. The player's own team keeps theirs.
                pokemon.removeHeldItem()
            }
        }

        CobblemonEvents.LOOT_DROPPED.subscribe { event ->
            // Cancel drops from bounty Pokemon entities
            val entity = event.entity
            // IDs are present only between a successful start and victory, flee or forceUnfreeze.
            // Drops are cleared only during that window.
            if (entity is PokemonEntity && bountyPokemonEntityIds.contains(entity.method_5628())) {
                // The drop list is emptied in place, so nothing from a tracked bounty entity is
                // dropped.
                event.drops.clear()
            }
        }

        // Note: Server reference is cached when starting battles
    }

    /**
     * Start a bounty battle for a player accepting a bounty.
     *
     * @param player The player initiating the battle
     * @param bounty The active bounty to battle
     * @param ticket The ticket for this battle (to track if it's primary claimant)
     * @return BattleStartResult indicating success or failure with reason
     */
    fun startBattle(player: class_3222, bounty: ActiveBounty, ticket: BountyTicket): BattleStartResult {
        // Cache the server reference for event callbacks
        cachedServer = player.field_13995

        // Check if player is already in battle
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            // This is checked before any Pokemon are created or entities spawned, so this refusal
            // leaves nothing to clean up.
            return BattleStartResult.AlreadyInBattle
        }

        // Get player's party
        val playerParty = Cobblemon.storage.getParty(player)
        // Party members at 0 HP do not count. A party of only fainted Pokemon is refused before
        // the bounty team is built.
        val usablePokemon = playerParty.filter { it.currentHealth > 0 }

        if (usablePokemon.isEmpty()) {
            return BattleStartResult.NoUsablePokemon
        }

        // Get player's highest level for relative level calculation
        val playerHighestLevel = playerParty.maxOfOrNull { it.level } ?: 50

        // Create bounty team Pokemon
        val bountyPokemon = createBountyTeam(bounty.definition.team, playerHighestLevel)
        // The start is refused only when no spec produced a Pokemon. A partial team still battles.
        if (bountyPokemon.isEmpty()) {
            return BattleStartResult.FailedToCreateTeam
        }

        val world = player.method_51469()

        // Calculate spawn position: offset in front of the player
        val forward = player.method_5720()
        val spawnPos = class_243(
            player.method_23317() + forward.field_1352 * 4.0,
            player.method_23318(),
            player.method_23321() + forward.field_1350 * 4.0
        )

        // Calculate facing direction: face the player
        val playerFacingYaw = player.method_36454()
        // Adding 180 turns the bounty team to face back toward the player. For example, 90 gives
        // 270 and 270 gives 90. Kotlin's % keeps the dividend's sign, so a yaw of -190 gives -10
        // rather than 350.
        val bountyFacingYaw = (playerFacingYaw + 180) % 360

        // Create the bounty battle actor (spawns entities and creates team)
        val bountyActor = BountyBattleActor.createWithSpawnedEntities(
            world = world,
            centerPos = spawnPos,
            facingYaw = bountyFacingYaw,
            pokemonTeam = bountyPokemon,
            bountyUuid = bounty.uuid,
            bountyName = bounty.definition.name,
            skill = getSkillForTier(bounty.definition.tier)
        ) ?: return BattleStartResult.FailedToCreateTeam

        // Create player team battle actor
        val playerTeam = playerParty.toBattleTeam(false, false)
        // This is the same UUID stored as playerUuid below. handleBattleVictory matches winners
        // and losers by it.
        val playerActor = PlayerBattleActor(player.method_5667(), playerTeam)

        // Create battle format
        val battleFormat = BattleFormat.GEN_9_SINGLES
        val playerSide = BattleSide(playerActor)
        val bountySide = BattleSide(bountyActor)

        // Start the battle
        val startResult = BattleRegistry.startBattle(battleFormat, playerSide, bountySide)

        // Every outcome except success must call forceCleanup, because createWithSpawnedEntities
        // has already spawned the bounty entities.
        return when (startResult) {
            is SuccessfulBattleStart -> {
                val battle = startResult.battle

                // Link the bounty actor to the battle for entity tracking
                BountyBattleActor.linkEntitiesToBattle(bountyActor, battle.battleId)

                // Track the spawned entity IDs for drop cancellation
                val entityIds = bountyActor.getSpawnedEntityIds()
                // IDs are registered only once the battle exists, so a failed start never leaves
                // entries in bountyPokemonEntityIds.
                entityIds.forEach { entityId ->
                    bountyPokemonEntityIds.add(entityId)
                }

                // Track the battle info
                val battleInfo = BountyBattleInfo(
                    battleId = battle.battleId,
                    bountyUuid = bounty.uuid,
                    bountyName = bounty.definition.name,
                    playerUuid = player.method_5667(),
                    isPrimaryClaimant = ticket.isPrimaryClaimant,  // Track claimant status
                    bountyEntityIds = entityIds
                )
                // Both maps are always written together here. handleBattleVictory,
                // handleBattleFled and forceUnfreeze remove them together. playerBattles keeps one
                // battle per player, so a second start for the same player overwrites the earlier
                // mapping.
                activeBountyBattles[battle.battleId] = battleInfo
                playerBattles[player.method_5667()] = battle.battleId

                // Notify BountyBoardManager that battle actually started
                BountyBoardManager.onBattleActuallyStarted(player.method_5667(), bounty.uuid)

                player.method_7353(
                    class_2561.method_43470("Bounty Battle Started!").method_27692(class_124.field_1065),
                    false
                )

                BattleStartResult.Success
            }
            is ErroredBattleStart -> {
                bountyActor.forceCleanup()
                val errorMessage = startResult.errors.firstOrNull()?.getMessageFor(player)?.string ?: "Unknown error"
                BattleStartResult.BattleCreationFailed(errorMessage)
            }
            else -> {
                // Discard any spawned entities
                bountyActor.forceCleanup()
                BattleStartResult.BattleCreationFailed("Unexpected result type")
            }
        }
    }

    /**
     * Create Pokemon for the bounty team.
     */
    private fun createBountyTeam(specs: List<BountyPokemonSpec>, playerHighestLevel: Int): List<Pokemon> {
        // A spec that throws anywhere while being built is logged and left out, and the rest are
        // still built. The team can be smaller than the spec list, and is empty only when every
        // spec failed.
        return specs.mapNotNull { spec ->
            try {
                val props = PokemonProperties.parse(spec.toPropertiesString())
                // Level, IVs, EVs, moves, item and form are all applied before heal() runs last,
                // so HP is restored against the final stats.
                val pokemon = props.create()

                // Set calculated level
                pokemon.level = spec.calculateLevel(playerHighestLevel)

                // Apply IVs
                spec.ivs?.let { ivs ->
                    applyStats(ivs) { stat, value -> pokemon.setIV(stat, value) }
                }

                // Apply EVs
                spec.evs?.let { evs ->
                    applyStats(evs) { stat, value -> pokemon.setEV(stat, value) }
                }

                // Apply moves
                spec.moves?.let { moves ->
                    pokemon.moveSet.clear()
                    // At most the first four names are tried. Names that Moves.getByName cannot
                    // resolve are skipped. The move set was cleared first, so it can end up with
                    // fewer than four moves, or none.
                    moves.take(4).forEach { moveName ->
                        Moves.getByName(moveName)?.let { moveTemplate ->
                            pokemon.moveSet.add(moveTemplate.create())
                        }
                    }
                }

                // Apply held item
                spec.heldItem?.let { itemId ->
                    class_2960.method_12829(itemId)?.let { identifier ->
                        val item = class_7923.field_41178.method_10223(identifier)
                        pokemon.swapHeldItem(class_1799(item), false)
                    }
                }

                // Apply mega evolution if specified
                spec.megaEvolution?.let { megaType ->
                    applyMegaEvolution(pokemon, megaType)
                }

                // Fully heal
                pokemon.heal()

                pokemon
            } catch (e: Exception) {
                CobblemonMythicalDungeon.LOGGER.error("Error creating bounty Pokemon {}", spec.species, e)
                null
            }
        }
    }

    /**
     * Apply IVs or EVs to a Pokemon.
     */
    private fun applyStats(statMap: Map<String, Int>, applier: (Stat, Int) -> Unit) {
        // Keys are case-insensitive and accept short aliases, so {"SpA": 31} sets special attack.
        // Unknown keys are skipped without logging. Values are passed on with no range check here.
        statMap.forEach { (statName, value) ->
            val stat = when (statName.lowercase()) {
                "hp" -> Stats.HP
                "attack", "atk" -> Stats.ATTACK
                "defense", "def", "defence" -> Stats.DEFENCE
                "special_attack", "spa", "spatk" -> Stats.SPECIAL_ATTACK
                "special_defence", "special_defense", "spd", "spdef" -> Stats.SPECIAL_DEFENCE
                "speed", "spe" -> Stats.SPEED
                else -> null
            }
            stat?.let { applier(it, value) }
        }
    }

    /**
     * Apply mega evolution to a Pokemon.
     *
     * Mega forms are looked up as forms with names like "mega", "mega-x", "mega-y".
     * This method finds the appropriate mega form and applies it.
     */
    private fun applyMegaEvolution(pokemon: Pokemon, megaType: String) {
        // Errors are logged rather than thrown, so createBountyTeam still keeps the Pokemon.
        // Aliases such as "megax" become "mega-x". Any other value is used as given and matched
        // against form names case-insensitively.
        try {
            // Normalize the mega type name
            val formName = when (megaType.lowercase()) {
                "mega", "mega_evolution" -> "mega"
                "mega_x", "megax", "mega-x" -> "mega-x"
                "mega_y", "megay", "mega-y" -> "mega-y"
                else -> megaType
            }

            // Find the mega form in the species' forms
            val megaForm = pokemon.species.forms.find { form ->
                form.name.equals(formName, ignoreCase = true)
            }

            if (megaForm != null) {
                // Apply the mega form
                pokemon.form = megaForm

                // Also add the mega evolution feature
                pokemon.features.add(StringSpeciesFeature("mega_evolution", formName))

                // Also call Mega Showdown's mega toggle, if that mod is installed
                try {
                    // The class is looked up by name, so this works without Mega Showdown at build
                    // time. Only ClassNotFoundException is caught here. A missing megaToggle
                    // method or a failure inside it falls to the outer catch and is logged as an
                    // error, after the form and feature are already set.
                    val megaGimmickClass = Class.forName("com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick")
                    val megaToggle = megaGimmickClass.getMethod("megaToggle", Pokemon::class.java)
                    megaToggle.invoke(null, pokemon)
                } catch (e: ClassNotFoundException) {
                    // Mega Showdown not installed, skip
                }

                CobblemonMythicalDungeon.LOGGER.debug("Applied mega form '{}' to {}", formName, pokemon.species.name)
            } else {
                CobblemonMythicalDungeon.LOGGER.warn("Could not find mega form '{}' for {}", formName, pokemon.species.name)
            }
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Error applying mega evolution", e)
        }
    }

    /**
     * Get skill tier for AI based on bounty tier.
     */
    private fun getSkillForTier(tier: BountyTier): Int {
        // Skill runs from 1 to 5, and A and S both map to 5.
        return when (tier) {
            BountyTier.E -> 1
            BountyTier.D -> 2
            BountyTier.C -> 3
            BountyTier.B -> 4
            BountyTier.A -> 5
            BountyTier.S -> 5 // Maximum skill for S-rank
        }
    }

    /**
     * Handle battle victory/loss.
     */
    private fun handleBattleVictory(battle: PokemonBattle, winners: List<BattleActor>, losers: List<BattleActor>) {
        // Battles that were not started through startBattle have no entry here and are ignored.
        val battleInfo = activeBountyBattles[battle.battleId] ?: return

        // Check if the player won or lost
        val playerWon = winners.any { it is PlayerBattleActor && it.uuid == battleInfo.playerUuid }
        // If the player is on neither list, no result is reported to the board, but the tracking
        // below is still removed.
        val playerLost = losers.any { it is PlayerBattleActor && it.uuid == battleInfo.playerUuid }

        // Use cached server reference
        val server = cachedServer ?: return

        if (playerWon) {
            handleBountyComplete(battleInfo, server)
        } else if (playerLost) {
            handleBountyFailed(battleInfo, server)
        }

        // Cleanup - remove tracked entity IDs
        battleInfo.bountyEntityIds.forEach { entityId ->
            bountyPokemonEntityIds.remove(entityId)
        }
        activeBountyBattles.remove(battle.battleId)
        playerBattles.remove(battleInfo.playerUuid)
    }

    /**
     * Handle when a player flees a battle.
     */
    private fun handleBattleFled(playerUuid: UUID) {
        // The fled event only carries the player, so the battle is found through playerBattles. A
        // player with no tracked bounty battle returns here without anything being reported.
        val battleId = playerBattles[playerUuid] ?: return
        val battleInfo = activeBountyBattles[battleId]

        // Use cached server reference
        val server = cachedServer ?: return
        // The player may be offline and therefore null. The loss is still reported, and only the
        // message is skipped.
        val player = server.method_3760().method_14602(playerUuid)

        // Report the fled battle as not won
        BountyBoardManager.onBattleComplete(playerUuid, victory = false)

        player?.method_7353(
            class_2561.method_43470("You fled from the bounty battle!").method_27692(class_124.field_1061),
            false
        )

        // Cleanup
        battleInfo?.bountyEntityIds?.forEach { entityId ->
            bountyPokemonEntityIds.remove(entityId)
        }
        activeBountyBattles.remove(battleId)
        playerBattles.remove(playerUuid)
    }

    /**
     * Force-ends the player's battle and clears any tracked bounty battle state.
     * Returns true if anything was unfrozen.
     */
    fun forceUnfreeze(player: class_3222): Boolean {
        val uuid = player.method_5667()
        var unfreezed = false

        // 1. Check if player is in a Cobblemon battle
        val battle = BattleRegistry.getBattleByParticipatingPlayer(player)
        if (battle != null) {
            // A failure to end the battle is swallowed, so tracked state and the board ticket
            // below are still cleared.
            try {
                battle.end()
                unfreezed = true
            } catch (e: Exception) { /* Ignore if battle ending fails */ }
        }

        // 2. Check if player had an active bounty battle info tracked
        val battleId = playerBattles.remove(uuid)
        // remove returns the removed entry, so lookup and removal happen in one step for each map.
        val battleInfo = if (battleId != null) activeBountyBattles.remove(battleId) else null
        
        if (battleInfo != null) {
            unfreezed = true
            // Cleanup tracked entities
            battleInfo.bountyEntityIds.forEach { bountyPokemonEntityIds.remove(it) }
            
            // Find and despawn any lingering bounty Pokemon in the world
            val world = player.method_51469()
            // These IDs were just dropped from bountyPokemonEntityIds, so LOOT_DROPPED no longer
            // clears drops for them.
            battleInfo.bountyEntityIds.forEach { id ->
                val entity = world.method_8469(id)
                if (entity is PokemonEntity && entity.method_5805()) {
                    entity.method_31472()
                }
            }
        }

        // 3. Unfreeze in BountyBoardManager
        val result = BountyBoardManager.onBattleComplete(uuid, victory = false)
        // Any other result counts as a released ticket. The method can then return true even when
        // no battle or tracked info existed.
        if (result !is BattleCompleteResult.NoTicket &&
            result !is BattleCompleteResult.NotInBattle) {
            unfreezed = true
        }

        return unfreezed
    }

    /**
     * Handle bounty completion after player wins.
     */
    private fun handleBountyComplete(battleInfo: BountyBattleInfo, server: MinecraftServer) {
        val player = server.method_3760().method_14602(battleInfo.playerUuid)

        // This is read before onBattleComplete, so the participation branch uses the bounty as it
        // stood before this result was recorded.
        val bounty = BountyBoardManager.getBounty(battleInfo.bountyUuid)

        // Always report the result to the board manager, victory = true
        val result = BountyBoardManager.onBattleComplete(battleInfo.playerUuid, victory = true)

        // Only a Victory result grants rewards, to a player still online
        if (result is BattleCompleteResult.Victory && player != null) {
            // An offline winner gets nothing. The victory is still reported above, but no reward
            // is paid later.
            val config = BountyConfig.get()
            val completedBounty = result.bounty

            // isFirstToComplete indicates whether this player got the full reward
            if (result.isFirstToComplete && completedBounty != null) {
                // Grant full reward to first winner
                val reward = completedBounty.definition.getEffectiveReward()
                grantReward(player, reward)

                // Announce completion
                if (config.announceCompletions) {
                    announceCompletion(player.method_5477().string, completedBounty, server)
                }
            } else {
                // Player won but someone else already completed the bounty
                // Give participation reward
                if (bounty != null) {
                    // If the bounty was already gone, no participation reward is paid, but the
                    // message below is still sent.
                    val baseReward = bounty.definition.getEffectiveReward()
                    // participationRewardPercent is a whole percentage. For example, 25 passes
                    // 0.25 to multiply.
                    val participationReward = baseReward.multiply(config.participationRewardPercent / 100.0)
                    grantReward(player, participationReward)
                }
                // This is also sent when isFirstToComplete is true but result.bounty is null.
                player.method_7353(
                    class_2561.method_43470("The bounty was already completed by another hunter.")
                        .method_27692(class_124.field_1080),
                    false
                )
            }
        }
    }

    /**
     * Handle bounty failure after player loses.
     */
    private fun handleBountyFailed(battleInfo: BountyBattleInfo, server: MinecraftServer) {
        val player = server.method_3760().method_14602(battleInfo.playerUuid)

        // Report the loss to the board manager
        BountyBoardManager.onBattleComplete(battleInfo.playerUuid, victory = false)

        player?.method_7353(
            class_2561.method_43470("You lost the bounty battle! Better luck next time.")
                .method_27692(class_124.field_1061),
            false
        )
    }

    /**
     * Grant rewards to a player.
     */
    private fun grantReward(player: class_3222, reward: BountyReward) {
        // Pokedollars
        if (reward.pokedollars > 0) {
            // A zero or negative amount is neither deposited nor listed in the message below.
            EconomyManager.depositAsync(player, reward.pokedollars.toDouble())
        }

        // Items
        reward.items.forEach { itemReward ->
            val identifier = class_2960.method_12829(itemReward.itemId)
            // An item id that fails to parse is skipped without a log, but it still appears in the
            // reward text below.
            if (identifier != null) {
                val item = class_7923.field_41178.method_10223(identifier)
                val stack = class_1799(item, itemReward.quantity)
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false)
                }
            }
        }

        // Notify player
        val rewardText = buildList {
            if (reward.pokedollars > 0) add("${reward.pokedollars} Pokedollars")
            // Only the part after the last ':' is shown. For example, "minecraft:diamond" with
            // quantity 3 shows as "3x diamond". An id without ':' is shown whole.
            reward.items.forEach { add("${it.quantity}x ${it.itemId.substringAfterLast(':')}") }
        }.joinToString(", ")

        // With no pokedollars and no items, this still sends "Bounty Complete! Reward: " with
        // nothing after it.
        player.method_7353(
            class_2561.method_43473()
                .method_10852(class_2561.method_43470("Bounty Complete! ").method_27695(class_124.field_1060, class_124.field_1067))
                .method_10852(class_2561.method_43470("Reward: ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(rewardText).method_27692(class_124.field_1068)),
            false
        )
    }

    /**
     * Announce bounty completion to server.
     */
    private fun announceCompletion(playerName: String, bounty: ActiveBounty, server: MinecraftServer) {
        val tierName = bounty.definition.tier.displayName
        val tierColor = bounty.definition.tier.color

        // The tier segment is plain text built from tierColor. The trailing §r resets legacy
        // formatting after the tier name.
        val message = class_2561.method_43473()
            .method_10852(class_2561.method_43470(playerName).method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470(" completed the ").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("${tierColor}${tierName}§r"))
            .method_10852(class_2561.method_43470(" bounty: ").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(bounty.definition.name).method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470("!").method_27692(class_124.field_1068))

        server.method_3760().method_43514(message, false)
    }
}
