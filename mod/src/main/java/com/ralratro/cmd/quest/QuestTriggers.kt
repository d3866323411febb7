/*
 * Advances quests from server ticks and from Pokémon capture, hatch and battle-faint events,
 * passing each Pokémon's attributes to QuestProgressHandler. Collect-item objectives are
 * recomputed every tick from each online player's inventory and advanced here directly, including
 * the move to the next part and quest completion. A second tick handler scans every player's party
 * once per CHECK_INTERVAL ticks for aspect, level, composite and EV-gain objectives. EV gains are
 * found by comparing each Pokémon's EV total with the value stored in previousEvTotals. Calling
 * register more than once would subscribe every listener again.
 */
package com.ralratro.cmd.quest

import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.quest.manager.QuestProgressHandler
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.pokemon.Pokemon
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.minecraft.class_1792
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object QuestTriggers {
    
    fun register() {
        registerCollect()
        registerCatch()
        registerHatch()
        registerDefeat()
        registerPartyCheck()
    }
    
    private fun registerCollect() {
        ServerTickEvents.END_SERVER_TICK.register { server: MinecraftServer ->
            server.method_3760().method_14571().forEach { player ->
                handleCollectFor(player)
            }
        }
    }
    
    private fun handleCollectFor(player: class_3222) {
        QuestManager.getPlayerQuests(player.method_5667())
            .filter { !it.completed }
            .mapNotNull { progress -> QuestManager.getQuest(progress.questId)?.let { progress to it } }
            .forEach { (progress, quest) ->
                val parts = quest.effectiveParts
                // A currentPart past the last part leaves nothing to check for this quest.
                val part = parts.getOrNull(progress.currentPart) ?: return@forEach
                val idx = progress.objectivesCompleted
                // Objectives run in sequence, so only the one at index objectivesCompleted is
                // considered.
                if (idx >= part.objectives.size) return@forEach
                
                val obj = part.objectives[idx]
                if (obj.type != ObjectiveType.COLLECT_ITEM) return@forEach
                
                // If the target string gives no identifier, this quest is skipped.
                val itemId = class_2960.method_12829(obj.target) ?: return@forEach
                val item: class_1792 = class_7923.field_41178.method_10223(itemId)
                
                // Counts are summed over every matching stack, so 40 in one slot and 30 in another
                // give 70.
                val totalCount = player.method_31548().field_7547.sumOf { stack -> 
                    if (stack.method_7909() == item) stack.method_7947() else 0 
                }
                
                val required = obj.amount
                val currentProgress = progress.progressCounts.getOrNull(idx) ?: 0
                // Progress is recomputed from the inventory on every tick. With an amount of 64
                // and 70 items held, the stored value is 64. Dropping items before completion
                // lowers the count again.
                val cappedTotal = totalCount.coerceAtMost(required)
                
                // State is only written when the capped count differs from the stored one. This
                // avoids rewriting unchanged progress on every tick.
                if (cappedTotal != currentProgress) {
                    // If progressCounts is too short for idx, the count is not stored, but
                    // completion below still proceeds.
                    if (idx < progress.progressCounts.size) {
                        progress.progressCounts[idx] = cappedTotal
                    }
                    
                    if (cappedTotal >= required) {
                        progress.objectivesCompleted = idx + 1
                        if (progress.objectivesCompleted >= part.objectives.size) {
                            // partsCompleted becomes the index of the finished part plus one.
                            progress.partsCompleted = progress.currentPart + 1
                            progress.currentPart++
                            progress.objectivesCompleted = 0
                            // Counts for the finished part are discarded. They are rebuilt for the
                            // next part, or left empty once the quest is done.
                            progress.progressCounts.clear()
                            
                            // With two parts, finishing part index 1 makes currentPart 2, which
                            // equals parts.size and completes the quest.
                            if (progress.currentPart >= parts.size) {
                                progress.completed = true
                                QuestManager.onQuestCompleted(player, quest)
                            } else {
                                QuestProgressHandler.ensureProgressCounts(progress, quest)
                            }
                        }
                    }
                }
            }
    }
    
    private fun registerCatch() {
        CobblemonEvents.POKEMON_CAPTURED.subscribe { event: PokemonCapturedEvent ->
            val player = event.player
            val pokemon = event.pokemon
            // Catch and defeat objectives match the full resource identifier string, whereas the
            // other checks use the lowercased species name.
            val speciesId = pokemon.species.resourceIdentifier.toString()
            
            QuestProgressHandler.tryIncrementObjective(player, ObjectiveType.CATCH_POKEMON, speciesId)
            checkPokemonIVObjective(player, pokemon)
            checkPokemonAspectObjective(player, pokemon)
            checkPokemonLevelWithAspectObjective(player, pokemon)
            checkPokemonTypeObjective(player, pokemon, ObjectiveType.CATCH_POKEMON_TYPE)
            checkCompositeObjective(player, pokemon)
        }
    }
    
    private fun registerHatch() {
        CobblemonEvents.HATCH_EGG_POST.subscribe { event: HatchEggEvent.Post ->
            val player = event.player
            val pokemon = event.pokemon
            
            // Hatching feeds the same stat, aspect, type and composite checks as a capture,
            // including CATCH_POKEMON_TYPE. It does not increment CATCH_POKEMON.
            checkPokemonIVObjective(player, pokemon)
            checkPokemonAspectObjective(player, pokemon)
            checkPokemonLevelWithAspectObjective(player, pokemon)
            checkPokemonTypeObjective(player, pokemon, ObjectiveType.CATCH_POKEMON_TYPE)
            checkCompositeObjective(player, pokemon)
        }
    }

    /**
     * Holds the last seen EV total per Pokémon UUID. Entries are only added or overwritten, in
     * checkPokemonEVThresholdCrossing.
     */
    private val previousEvTotals = ConcurrentHashMap<UUID, Int>()
    
    private fun registerDefeat() {
        CobblemonEvents.BATTLE_FAINTED.subscribe { event: BattleFaintedEvent ->
            val defeatedTarget = event.killed
            val defeatedPokemon = defeatedTarget.originalPokemon
            val speciesId = defeatedPokemon.species.resourceIdentifier.toString()
            
            // A fainted battler with no entity or server ends handling of the whole event.
            val server = defeatedTarget.entity?.method_5682() ?: return@subscribe
            
            val defeatedOwnerUUIDs = defeatedTarget.actor.playerUUIDs
            
            // Every player on any actor other than the fainted Pokémon's owners gets credit. In a
            // player-versus-player battle, that means the opposing players.
            event.battle.actors
                .flatMap { it.playerUUIDs }
                .filter { it !in defeatedOwnerUUIDs }
                .forEach { playerUUID ->
                    val player = server.method_3760().method_14602(playerUUID) ?: return@forEach
                    QuestProgressHandler.tryIncrementObjective(player, ObjectiveType.DEFEAT_POKEMON, speciesId)
                    checkPokemonTypeObjective(player, defeatedPokemon, ObjectiveType.DEFEAT_POKEMON_TYPE)
                }
        }
    }
    
    /**
     * A single counter is shared by all ticks. It reaches 20, resets, and triggers the party scan
     * once every 20 ticks.
     */
    private var tickCounter = 0
    private const val CHECK_INTERVAL = 20
    
    private fun registerPartyCheck() {
        ServerTickEvents.END_SERVER_TICK.register { server: MinecraftServer ->
            tickCounter++
            if (tickCounter < CHECK_INTERVAL) return@register
            tickCounter = 0
            
            server.method_3760().method_14571().forEach { player ->
                checkPartyForObjectives(player)
            }
        }
    }
    
    private fun checkPartyForObjectives(player: class_3222) {
        val party = Cobblemon.storage.getParty(player)
        for (pokemon in party) {
            checkPokemonEVThresholdCrossing(player, pokemon)
            checkPokemonAspectObjective(player, pokemon)
            checkPokemonLevelWithAspectObjective(player, pokemon)
            checkCompositeObjective(player, pokemon)
        }
    }
    
    /**
     * The first sighting of a Pokémon only records a baseline and gives no credit. After that,
     * only a rise in the EV total reaches the threshold check, which receives both the old and the
     * new totals.
     */
    private fun checkPokemonEVThresholdCrossing(player: class_3222, pokemon: Pokemon) {
        val pokemonUuid = pokemon.uuid
        val currentEvTotal = calculateEVTotal(pokemon)
        val previousEvTotal = previousEvTotals[pokemonUuid]
        
        // The new total is stored before the early returns, so a drop also becomes the baseline
        // for the next comparison.
        previousEvTotals[pokemonUuid] = currentEvTotal
        
        if (previousEvTotal == null) return
        if (currentEvTotal <= previousEvTotal) return
        
        val speciesName = pokemon.species.name.lowercase()
        
        QuestProgressHandler.tryIncrementPokemonStatObjectiveOnThresholdCross(
            player, ObjectiveType.GET_POKEMON_EV, speciesName, previousEvTotal, currentEvTotal)
    }
    
    private fun checkPokemonIVObjective(player: class_3222, pokemon: Pokemon) {
        val speciesName = pokemon.species.name.lowercase()
        val ivPercent = calculateIVPercent(pokemon)
        
        QuestProgressHandler.tryIncrementPokemonStatObjective(
            player, ObjectiveType.GET_POKEMON_IV, speciesName, ivPercent)
    }
    
    /**
     * Integer truncation applies here: an IV total of 93 gives 50, and 185 gives 99.
     */
    private fun calculateIVPercent(pokemon: Pokemon): Int {
        val ivs = pokemon.ivs
        val totalIVs = Stats.entries.sumOf { ivs.getOrDefault(it) }
        // 186 is six stats at the maximum IV of 31
        return ((totalIVs.toDouble() / 186) * 100).toInt()
    }
    
    private fun calculateIVTotal(pokemon: Pokemon): Int {
        val ivs = pokemon.ivs
        return Stats.entries.sumOf { ivs.getOrDefault(it) }
    }
    
    private fun calculateEVTotal(pokemon: Pokemon): Int {
        val evs = pokemon.evs
        return Stats.entries.sumOf { evs.getOrDefault(it) }
    }
    
    /**
     * The handler is called once per aspect, so a Pokémon with no aspects makes no calls.
     */
    private fun checkPokemonAspectObjective(player: class_3222, pokemon: Pokemon) {
        val speciesName = pokemon.species.name.lowercase()
        
        pokemon.aspects.forEach { aspect ->
            QuestProgressHandler.tryIncrementAspectObjective(
                player, ObjectiveType.GET_POKEMON_WITH_ASPECT, speciesName, aspect.lowercase())
        }
    }
    
    private fun checkPokemonLevelWithAspectObjective(player: class_3222, pokemon: Pokemon) {
        val speciesName = pokemon.species.name.lowercase()
        val level = pokemon.level
        
        pokemon.aspects.forEach { aspect ->
            QuestProgressHandler.tryIncrementLevelAspectObjective(
                player, ObjectiveType.POKEMON_LEVEL_WITH_ASPECT, speciesName, aspect.lowercase(), level)
        }
    }
    
    private fun checkPokemonTypeObjective(player: class_3222, pokemon: Pokemon, objectiveType: ObjectiveType) {
        val primaryType = pokemon.primaryType.name
        // The secondary type is null for a single-typed Pokémon and is passed on as null.
        val secondaryType = pokemon.secondaryType?.name
        QuestProgressHandler.tryIncrementTypeObjective(player, objectiveType, primaryType, secondaryType)
    }
    
    /**
     * The composite check receives raw IV and EV sums rather than the percentage used by
     * checkPokemonIVObjective. Aspects are lowercased and deduplicated into a set.
     */
    private fun checkCompositeObjective(player: class_3222, pokemon: Pokemon) {
        QuestProgressHandler.tryIncrementCompositeObjective(
            player,
            QuestProgressHandler.PokemonAttributes(
                species = pokemon.species.name.lowercase(),
                aspects = pokemon.aspects.map { it.lowercase() }.toSet(),
                primaryType = pokemon.primaryType.name,
                secondaryType = pokemon.secondaryType?.name,
                totalIvs = calculateIVTotal(pokemon),
                totalEvs = calculateEVTotal(pokemon),
                level = pokemon.level))
    }
}
