// Stand-in for Cobblemon's BattleRegistry: the battles going on, by id.
package com.cobblemon.mod.common.battles

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import net.minecraft.class_3222
import java.util.UUID

/**
 * startBattle only records the battle and ignores its format; Cobblemon also starts it in
 * Showdown.
 */
object BattleRegistry {
    private val battles = linkedMapOf<UUID, PokemonBattle>()

    fun startBattle(battleFormat: BattleFormat, side1: BattleSide, side2: BattleSide): BattleStartResult {
        val battle = PokemonBattle(side1, side2)
        battles[battle.battleId] = battle
        return SuccessfulBattleStart(battle)
    }

    fun getBattle(id: UUID): PokemonBattle? = battles[id]

    fun getBattleByParticipatingPlayer(player: class_3222): PokemonBattle? =
        battles.values.find { battle -> battle.actors.any { player.method_5667() in it.playerUUIDs } }

    fun closeBattle(battle: PokemonBattle) {
        battles.remove(battle.battleId)
    }
}
