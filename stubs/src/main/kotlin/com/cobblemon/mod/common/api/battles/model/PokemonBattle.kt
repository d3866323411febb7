// Stand-in for Cobblemon's PokemonBattle: two sides in a battle. No turn is simulated: the host ends the battle as a
// win, a loss or a flight (see README), firing Cobblemon's events as the game does.
package com.cobblemon.mod.common.api.battles.model

import com.cobblemon.mod.common.api.battles.model.actor.ActorType
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
import com.cobblemon.mod.common.battles.BattleFormat
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.BattleSide
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.net.messages.client.battle.BattleEndPacket
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1542
import java.util.UUID

open class PokemonBattle(
    val format: BattleFormat,
    val side1: BattleSide,
    val side2: BattleSide
) {
    val battleId: UUID = UUID.randomUUID()
    var ended = false
        private set

    val actors: List<BattleActor>
        get() = side1.actors.toList() + side2.actors

    fun end() {
        if (ended) return
        ended = true
        actors.forEach { it.sendUpdate(BattleEndPacket()) }
        BattleRegistry.closeBattle(this)
    }

    /** The side of the actor [uuid] wins: the other side's Pokémon faint, the victory event fires, the battle ends. */
    fun win(uuid: UUID) {
        val winners = if (side1.actors.any { it.uuid == uuid }) side1 else side2
        val losers = if (winners === side1) side2 else side1
        losers.actors.forEach { actor -> actor.pokemonList.forEach { faint(actor, it.originalPokemon) } }
        CobblemonEvents.BATTLE_VICTORY.emit(BattleVictoryEvent(this, winners.actors.toList(), losers.actors.toList()))
        end()
    }

    /** The side of the actor [uuid] loses. */
    fun lose(uuid: UUID) {
        val winner = (if (side1.actors.any { it.uuid == uuid }) side2 else side1).actors.first()
        win(winner.uuid)
    }

    /** The player [uuid] runs from the battle. */
    fun flee(uuid: UUID) {
        val player = actors.first { it.uuid == uuid } as PlayerBattleActor
        CobblemonEvents.BATTLE_FLED.emit(BattleFledEvent(this, player))
        end()
    }

    // A Pokémon out in the world that is not a player's drops its loot (here: the item it holds) where it stands.
    private fun faint(actor: BattleActor, pokemon: Pokemon) {
        pokemon.currentHealth = 0
        CobblemonEvents.POKEMON_FAINTED.emit(PokemonFaintedEvent(pokemon))
        val entity = pokemon.entity ?: return
        if (actor.type == ActorType.PLAYER) return
        val drops = listOf(pokemon.heldItem()).filterTo(mutableListOf()) { !it.method_7960() }
        CobblemonEvents.LOOT_DROPPED.emit(LootDroppedEvent(entity, drops))
        for (stack in drops) {
            val item = class_1542(entity.method_37908(), stack)
            item.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321())
            entity.method_37908().method_8649(item)
        }
    }
}
