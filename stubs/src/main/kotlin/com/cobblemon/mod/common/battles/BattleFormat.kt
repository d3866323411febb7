// Stand-in for Cobblemon's BattleFormat: the rules a battle is fought under, by name.
package com.cobblemon.mod.common.battles

class BattleFormat(val name: String) {
    companion object {
        val GEN_9_SINGLES = BattleFormat("gen9singles")
    }
}
