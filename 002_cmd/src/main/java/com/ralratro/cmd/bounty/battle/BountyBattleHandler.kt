package com.ralratro.cmd.bounty.battle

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
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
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

object BountyBattleHandler {
    private val activeBountyBattles = ConcurrentHashMap<UUID, BountyBattleInfo>()
    private val playerBattles = ConcurrentHashMap<UUID, UUID>()
    private val bountyPokemonEntityIds = ConcurrentHashMap.newKeySet<Int>()
    private var cachedServer: MinecraftServer? = null

    fun registerEvents() {
        CobblemonEvents.BATTLE_VICTORY.subscribe { event: BattleVictoryEvent ->
            handleBattleVictory(event.battle, event.winners, event.losers)
        }
        CobblemonEvents.BATTLE_FLED.subscribe { event: BattleFledEvent ->
            handleBattleFled(event.player.uuid)
        }
        CobblemonEvents.POKEMON_FAINTED.subscribe { event: PokemonFaintedEvent ->
            val pokemon = event.pokemon
            val entity = pokemon.entity ?: return@subscribe
            val battle = entity.battle ?: return@subscribe
            val info = activeBountyBattles[battle.battleId] ?: return@subscribe
            if (pokemon.ownerUUID != info.playerUuid) {
                pokemon.removeHeldItem()
            }
        }
        CobblemonEvents.LOOT_DROPPED.subscribe { event: LootDroppedEvent ->
            val entity = event.entity
            if (entity is PokemonEntity && bountyPokemonEntityIds.contains(entity.method_5628())) {
                event.drops.clear()
            }
        }
    }

    fun startBattle(
        player: class_3222,
        bounty: ActiveBounty,
        ticket: BountyTicket
    ): BattleStartResult {
        cachedServer = player.field_13995
        val existingBattle = BattleRegistry.getBattleByParticipatingPlayer(player)
        if (existingBattle != null) {
            return BattleStartResult.AlreadyInBattle
        }

        val playerParty = Cobblemon.storage.getParty(player)
        val usablePokemon = playerParty.filter { it.currentHealth > 0 }
        if (usablePokemon.isEmpty()) {
            return BattleStartResult.NoUsablePokemon
        }

        val playerHighestLevel = playerParty.maxOfOrNull { it.level } ?: 50
        val bountyPokemon = createBountyTeam(bounty.definition.team, playerHighestLevel)
        if (bountyPokemon.isEmpty()) {
            return BattleStartResult.FailedToCreateTeam
        }

        val world = player.method_51469()
        val lookVec = player.method_5720()
        val spawnPos = class_243(
            player.method_23317() + lookVec.field_1352 * 4,
            player.method_23318(),
            player.method_23321() + lookVec.field_1350 * 4
        )

        val bountyYaw = (player.method_36454() + 180) % 360
        val bountyActor = BountyBattleActor.createWithSpawnedEntities(
            world = world,
            spawnPos = spawnPos,
            yaw = bountyYaw,
            pokemon = bountyPokemon,
            bountyUuid = bounty.uuid,
            bountyName = bounty.definition.name,
            skillLevel = getSkillForTier(bounty.definition.tier)
        ) ?: return BattleStartResult.FailedToCreateTeam

        val playerBattleTeam = playerParty.toBattleTeam(false, false)
        val playerActor = PlayerBattleActor(player.method_5667(), playerBattleTeam)

        val battleFormat = BattleFormat.GEN_9_SINGLES

        val battleStartResult = BattleRegistry.startBattle(
            battleFormat,
            BattleSide(playerActor),
            BattleSide(bountyActor)
        )

        return when (battleStartResult) {
            is SuccessfulBattleStart -> {
                val battle = battleStartResult.battle
                BountyBattleActor.linkEntitiesToBattle(bountyActor, battle.battleId)

                val entityIds = bountyActor.getSpawnedEntityIds()
                entityIds.forEach { bountyPokemonEntityIds.add(it) }

                val battleInfo = BountyBattleInfo(
                    battleId = battle.battleId,
                    bountyUuid = bounty.uuid,
                    bountyName = bounty.definition.name,
                    playerUuid = player.method_5667(),
                    isPrimaryClaimant = ticket.isPrimaryClaimant,
                    bountyEntityIds = entityIds
                )

                activeBountyBattles[battle.battleId] = battleInfo
                playerBattles[player.method_5667()] = battle.battleId

                player.method_7353(class_2561.method_43470("§6Bounty Battle Started!"), false)

                BattleStartResult.Success
            }
            is ErroredBattleStart -> {
                bountyActor.forceCleanup()
                val errorMsg = battleStartResult.errors.firstOrNull()
                    ?.getMessageFor(player)?.string ?: "Unknown error"
                BattleStartResult.BattleCreationFailed(errorMsg)
            }
            else -> BattleStartResult.BattleCreationFailed("Unexpected result type")
        }
    }

    private fun createBountyTeam(specs: List<BountyPokemonSpec>, playerHighestLevel: Int): List<Pokemon> {
        return specs.mapNotNull { spec ->
            try {
                val pokemonProps = PokemonProperties.parse(spec.toPropertiesString())
                val pokemon = pokemonProps.create()

                pokemon.level = spec.calculateLevel(playerHighestLevel)

                spec.ivs?.let { ivs ->
                    applyStats(ivs, pokemon::setIV)
                }

                spec.evs?.let { evs ->
                    applyStats(evs, pokemon::setEV)
                }

                spec.moves?.let { moveNames ->
                    pokemon.moveSet.clear()
                    moveNames.take(4).forEach { moveName ->
                        Moves.getByName(moveName)?.let { template ->
                            pokemon.moveSet.add(template.create())
                        }
                    }
                }

                spec.heldItem?.let { itemId ->
                    val identifier = class_2960.method_12829(itemId)
                    if (identifier != null) {
                        val item = class_7923.field_41178.method_10223(identifier)
                        pokemon.swapHeldItem(class_1799(item), false)
                    }
                }

                spec.megaEvolution?.let { megaType ->
                    applyMegaEvolution(pokemon, megaType)
                }

                pokemon.heal()
                pokemon
            } catch (e: Exception) {
                println("[CMD] Error creating bounty Pokemon ${spec.species}: ${e.message}")
                null
            }
        }
    }

    /**
     * Maps each stat name to a Cobblemon stat and passes it with its value to the given action.
     */
    private fun applyStats(stats: Map<String, Int>, applyAction: (Stat, Int) -> Unit) {
        stats.forEach { (statName, value) ->
            val stat = when (statName.lowercase()) {
                "hp" -> Stats.HP
                "attack", "atk" -> Stats.ATTACK
                "defense", "defence", "def" -> Stats.DEFENCE
                "special_attack", "spa", "spatk" -> Stats.SPECIAL_ATTACK
                "special_defense", "special_defence", "spd", "spdef" -> Stats.SPECIAL_DEFENCE
                "speed", "spe" -> Stats.SPEED
                else -> null
            }
            if (stat != null) {
                applyAction(stat, value)
            }
        }
    }

    private fun applyMegaEvolution(pokemon: Pokemon, megaType: String) {
        try {
            val megaFormName = when (megaType.lowercase()) {
                "mega", "mega_evolution" -> "mega"
                "mega-x", "mega_x", "megax" -> "mega-x"
                "mega-y", "mega_y", "megay" -> "mega-y"
                else -> megaType
            }

            val megaForm = pokemon.species.forms.firstOrNull { form ->
                form.name.equals(megaFormName, ignoreCase = true)
            }

            if (megaForm != null) {
                pokemon.form = megaForm

                pokemon.features.add(StringSpeciesFeature("mega_evolution", megaFormName))

                val megaGimmickClass = Class.forName("com.github.yajatkaul.mega_showdown.gimmick.MegaGimmick")
                val megaToggleMethod = megaGimmickClass.getMethod("megaToggle", Pokemon::class.java)
                megaToggleMethod.invoke(null, pokemon)

                println("[CMD] Applied mega form '${megaFormName}' to ${pokemon.species.name}")
            } else {
                println("[CMD] Could not find mega form '$megaFormName' for ${pokemon.species.name}")
            }
        } catch (e: Exception) {
            println("[CMD] Error applying mega evolution: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun getSkillForTier(tier: BountyTier): Int {
        return when (tier) {
            BountyTier.E -> 1
            BountyTier.D -> 2
            BountyTier.C -> 3
            BountyTier.B -> 4
            BountyTier.A -> 5
            BountyTier.S -> 5
        }
    }

    private fun handleBattleVictory(
        battle: PokemonBattle,
        winners: List<BattleActor>,
        losers: List<BattleActor>
    ) {
        val battleInfo = activeBountyBattles[battle.battleId] ?: return

        val playerWon = winners.any { it is PlayerBattleActor && it.uuid == battleInfo.playerUuid }
        val playerLost = losers.any { it is PlayerBattleActor && it.uuid == battleInfo.playerUuid }

        val server = cachedServer ?: return

        if (playerWon) {
            handleBountyComplete(battleInfo, server)
        } else if (playerLost) {
            handleBountyFailed(battleInfo, server)
        }

        battleInfo.bountyEntityIds.forEach { bountyPokemonEntityIds.remove(it) }

        activeBountyBattles.remove(battle.battleId)
        playerBattles.remove(battleInfo.playerUuid)
    }

    private fun handleBattleFled(playerUuid: UUID) {
        val battleId = playerBattles[playerUuid] ?: return
        val battleInfo = activeBountyBattles[battleId]

        val server = cachedServer ?: return

        BountyBoardManager.onBattleComplete(playerUuid, false)

        val player = server.method_3760().method_14602(playerUuid)
        player?.method_7353(class_2561.method_43470("§cYou fled from the bounty battle!"), false)

        battleInfo?.bountyEntityIds?.forEach { bountyPokemonEntityIds.remove(it) }

        activeBountyBattles.remove(battleId)
        playerBattles.remove(playerUuid)
    }

    private fun handleBountyComplete(battleInfo: BountyBattleInfo, server: MinecraftServer) {
        val player = server.method_3760().method_14602(battleInfo.playerUuid) ?: return
        val bounty = BountyBoardManager.getBounty(battleInfo.bountyUuid)

        val result = BountyBoardManager.onBattleComplete(battleInfo.playerUuid, true)

        if (result is BattleCompleteResult.Victory) {
            val config = BountyConfig.get()

            if (result.isFirstToComplete && result.bounty != null) {
                val reward = result.bounty.definition.effectiveReward
                grantReward(player, reward)

                if (config.announceCompletions) {
                    val playerName = player.method_5477().string
                    announceCompletion(playerName, result.bounty, server)
                }
            } else {
                bounty?.let {
                    val baseReward = it.definition.effectiveReward
                    val participationReward = baseReward.multiply(config.participationRewardPercent / 100.0)
                    grantReward(player, participationReward)
                }

                player.method_7353(
                    class_2561.method_43470("§7The bounty was already completed by another hunter."),
                    false
                )
            }
        }
    }

    private fun handleBountyFailed(battleInfo: BountyBattleInfo, server: MinecraftServer) {
        val player = server.method_3760().method_14602(battleInfo.playerUuid) ?: return

        BountyBoardManager.onBattleComplete(battleInfo.playerUuid, false)

        player.method_7353(
            class_2561.method_43470("§cYou lost the bounty battle! Better luck next time."),
            false
        )
    }

    private fun grantReward(player: class_3222, reward: BountyReward) {
        if (reward.pokedollars > 0) {
            EconomyManager.depositAsync(player, reward.pokedollars)
        }

        reward.items.forEach { itemReward ->
            val identifier = class_2960.method_12829(itemReward.itemId)
            if (identifier != null) {
                val item = class_7923.field_41178.method_10223(identifier)
                val stack = class_1799(item, itemReward.quantity)
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false)
                }
            }
        }

        val rewardParts = mutableListOf<String>()
        if (reward.pokedollars > 0) {
            rewardParts.add("${reward.pokedollars} Pokedollars")
        }
        reward.items.forEach { item ->
            rewardParts.add("${item.quantity}x ${item.itemId.substringAfterLast(':')}")
        }

        player.method_7353(
            class_2561.method_43470("§a§lBounty Complete! §rReward: §f${rewardParts.joinToString(", ")}"),
            false
        )
    }

    private fun announceCompletion(playerName: String, bounty: ActiveBounty, server: MinecraftServer) {
        val tierColor = bounty.definition.tier.color
        val tierName = bounty.definition.tier.displayName

        val announcement = class_2561.method_43470("")
            .method_10852(class_2561.method_43470("★ ").method_27692(class_124.field_1065))
            .method_10852(class_2561.method_43470(playerName).method_27692(class_124.field_1054))
            .method_10852(class_2561.method_43470(" completed the ").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("${tierColor}${tierName}§r"))
            .method_10852(class_2561.method_43470(" bounty: ").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(bounty.definition.name).method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470("!").method_27692(class_124.field_1068))

        server.method_3760().method_43514(announcement, false)
    }
}
