// Stand-in for Cobblemon's PokemonBattle: a battle between two sides of actors.
package com.cobblemon.mod.common.api.battles.model

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.battles.BattleSide
import java.util.UUID

open class PokemonBattle(val side1: BattleSide, val side2: BattleSide) {
    val battleId: UUID = UUID.randomUUID()

    val sides: List<BattleSide>
        get() = listOf(side1, side2)

    val actors: List<BattleActor>
        get() = sides.flatMap { it.actors.toList() }

    init {
        actors.forEach { it.battle = this }
    }
}
