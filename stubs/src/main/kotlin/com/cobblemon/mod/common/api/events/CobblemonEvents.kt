// Stand-in for Cobblemon's CobblemonEvents: the game's events the mod subscribes to.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent
import com.cobblemon.mod.common.api.events.pokemon.PokemonCapturedEvent
import com.cobblemon.mod.common.api.reactive.EventObservable

object CobblemonEvents {
    @JvmField
    val POKEMON_CAPTURED = EventObservable<PokemonCapturedEvent>()

    @JvmField
    val HATCH_EGG_POST = EventObservable<HatchEggEvent.Post>()

    @JvmField
    val BATTLE_FAINTED = EventObservable<BattleFaintedEvent>()
}
