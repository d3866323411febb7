// Stand-in for Cobblemon's BattleActor: one participant of a battle (a player, a wild Pokémon, ...) with its team.
package com.cobblemon.mod.common.api.battles.model.actor

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import java.util.UUID

abstract class BattleActor(val uuid: UUID, val pokemonList: List<BattlePokemon>) {
    lateinit var battle: PokemonBattle

    /** The players this actor stands for (none for a wild Pokémon). */
    open val playerUUIDs: Iterable<UUID>
        get() = emptyList()

    init {
        pokemonList.forEach { it.actor = this }
    }
}
