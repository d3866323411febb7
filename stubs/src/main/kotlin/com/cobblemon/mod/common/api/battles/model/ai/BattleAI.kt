// Stand-in for Cobblemon's BattleAI: what chooses an AI actor's moves.
package com.cobblemon.mod.common.api.battles.model.ai

interface BattleAI
