// Stand-in for Cobblemon's CobblemonEvents: the events the mod subscribes to.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.events.battles.BattleFledEvent
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent
import com.cobblemon.mod.common.api.reactive.EventObservable

object CobblemonEvents {
    @JvmField
    val BATTLE_VICTORY = EventObservable<BattleVictoryEvent>()

    @JvmField
    val BATTLE_FLED = EventObservable<BattleFledEvent>()

    @JvmField
    val POKEMON_FAINTED = EventObservable<PokemonFaintedEvent>()

    @JvmField
    val LOOT_DROPPED = EventObservable<LootDroppedEvent>()
}
