// Stand-in for Cobblemon's BattleFaintedEvent: a Pokémon fainted in a battle.
package com.cobblemon.mod.common.api.events.battles

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon

data class BattleFaintedEvent(val battle: PokemonBattle, val killed: BattlePokemon)
