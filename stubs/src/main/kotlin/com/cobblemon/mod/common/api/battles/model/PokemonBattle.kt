// Stand-in for Cobblemon's PokemonBattle: a battle between two sides of actors. No turn is simulated: the host ends
// the battle as a win, a loss or a flight (see README), firing Cobblemon's events as the game does.
package com.cobblemon.mod.common.api.battles.model

import com.cobblemon.mod.common.api.battles.model.actor.ActorType
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.battles.BattleSide
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.net.messages.client.battle.BattleEndPacket
import net.minecraft.class_1542
import java.util.UUID

open class PokemonBattle(val side1: BattleSide, val side2: BattleSide) {
    val battleId: UUID = UUID.randomUUID()
    var ended = false
        private set

    val sides: List<BattleSide>
        get() = listOf(side1, side2)

    val actors: List<BattleActor>
        get() = sides.flatMap { it.actors.toList() }

    init {
        actors.forEach { it.battle = this }
    }

    fun end() {
        if (ended) return
        ended = true
        actors.forEach { it.sendUpdate(BattleEndPacket()) }
        BattleRegistry.closeBattle(this)
    }

    /** The side of the actor [uuid] wins: the other side's Pokémon faint, the victory event fires, the battle ends. */
    fun win(uuid: UUID) {
        val winners = sides.first { side -> side.actors.any { it.uuid == uuid } }
        val losers = sides.first { it !== winners }
        losers.actors.forEach { actor -> actor.pokemonList.forEach { faint(actor, it) } }
        CobblemonEvents.BATTLE_VICTORY.post(BattleVictoryEvent(this, winners.actors.toList(), losers.actors.toList()))
        end()
    }

    /** The side of the actor [uuid] loses. */
    fun lose(uuid: UUID) {
        win(sides.first { side -> side.actors.none { it.uuid == uuid } }.actors.first().uuid)
    }

    /** The player [uuid] runs from the battle. */
    fun flee(uuid: UUID) {
        CobblemonEvents.BATTLE_FLED.post(BattleFledEvent(this, actors.first { it.uuid == uuid } as PlayerBattleActor))
        end()
    }

    // A Pokémon out in the world that is not a player's drops its loot (here: the item it holds) where it stands.
    private fun faint(actor: BattleActor, battlePokemon: BattlePokemon) {
        val pokemon = battlePokemon.originalPokemon
        pokemon.currentHealth = 0
        CobblemonEvents.BATTLE_FAINTED.post(BattleFaintedEvent(this, battlePokemon))
        CobblemonEvents.POKEMON_FAINTED.post(PokemonFaintedEvent(pokemon))
        val entity = pokemon.entity ?: return
        if (actor.type == ActorType.PLAYER) return
        val drops = listOf(pokemon.heldItem()).filterTo(mutableListOf()) { !it.method_7960() }
        CobblemonEvents.LOOT_DROPPED.post(LootDroppedEvent(entity, drops))
        for (stack in drops) {
            val item = class_1542(entity.method_37908(), stack)
            item.method_5814(entity.method_23317(), entity.method_23318(), entity.method_23321())
            entity.method_37908().method_8649(item)
        }
    }
}
