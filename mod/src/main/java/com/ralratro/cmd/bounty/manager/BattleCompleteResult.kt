package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.ActiveBounty

/**
 * Result of handling battle completion against a bounty.
 */
sealed class BattleCompleteResult {
    /**
     * Player won against bounty opponent.
     */
    data class Victory(
        val isFirstToComplete: Boolean,
        val bounty: ActiveBounty?
    ) : BattleCompleteResult()

    /**
     * Player lost against bounty opponent.
     */
    data object Defeat : BattleCompleteResult()

    /**
     * Player has no ticket.
     */
    data object NoTicket : BattleCompleteResult()

    /**
     * Player is not in a battle.
     */
    data object NotInBattle : BattleCompleteResult()
}
