package com.ralratro.cmd.bounty.battle

/**
 * Result of attempting to start a bounty battle.
 */
sealed class BattleStartResult {
    /** Battle started successfully */
    data object Success : BattleStartResult()

    /** Player is already in a battle */
    data object AlreadyInBattle : BattleStartResult()

    /** Player has no usable Pokemon in party */
    data object NoUsablePokemon : BattleStartResult()

    /** Failed to create bounty battle team */
    data object FailedToCreateTeam : BattleStartResult()

    /** Battle creation returned error */
    data class BattleCreationFailed(val reason: String) : BattleStartResult()

    /** Generic error occurred */
    data class Error(val message: String) : BattleStartResult()
}
