// Stand-in for Cobblemon's PokemonBattleActor: a wild Pokémon battling on its own.
package com.cobblemon.mod.common.battles.actor

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import java.util.UUID

class PokemonBattleActor(uuid: UUID, pokemon: BattlePokemon) : BattleActor(uuid, listOf(pokemon))
