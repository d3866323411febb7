// Stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle, for its actor.
package com.cobblemon.mod.common.battles.pokemon

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon

open class BattlePokemon(val originalPokemon: Pokemon) {
    lateinit var actor: BattleActor

    val entity: PokemonEntity?
        get() = originalPokemon.entity
}
