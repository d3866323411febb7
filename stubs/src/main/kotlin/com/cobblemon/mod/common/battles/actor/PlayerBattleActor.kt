// Stand-in for Cobblemon's PlayerBattleActor: a player battling with their team.
package com.cobblemon.mod.common.battles.actor

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import java.util.UUID

class PlayerBattleActor(uuid: UUID, pokemonList: List<BattlePokemon>) : BattleActor(uuid, pokemonList) {
    override val playerUUIDs: Iterable<UUID>
        get() = listOf(uuid)
}
