// Stand-in for Cobblemon's BattleStartResult: a battle started, or the errors that stopped it.
package com.cobblemon.mod.common.battles

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import net.minecraft.class_1297
import net.minecraft.class_5250

abstract class BattleStartResult

class SuccessfulBattleStart(val battle: PokemonBattle) : BattleStartResult()

class ErroredBattleStart(val errors: MutableSet<BattleStartError>) : BattleStartResult()

interface BattleStartError {
    fun getMessageFor(entity: class_1297): class_5250
}
