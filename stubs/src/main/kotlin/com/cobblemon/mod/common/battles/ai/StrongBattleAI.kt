// Stand-in for Cobblemon's StrongBattleAI: the AI of the given skill (no moves are chosen here).
package com.cobblemon.mod.common.battles.ai

import com.cobblemon.mod.common.api.battles.model.ai.BattleAI

class StrongBattleAI(val skill: Int) : BattleAI
