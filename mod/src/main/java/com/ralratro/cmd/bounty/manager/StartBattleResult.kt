package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.ActiveBounty
import com.ralratro.cmd.bounty.BountyTicket
import com.ralratro.cmd.bounty.TicketStatus

/**
 * 開始戰鬥結果
 */
sealed class StartBattleResult {
    /** 成功開始戰鬥 */
    data class Success(
        val bounty: ActiveBounty,
        val ticket: BountyTicket
    ) : StartBattleResult()
    
    /** 玩家無票 */
    data object NoTicket : StartBattleResult()
    
    /** 票券狀態不正確 */
    data class TicketNotUsable(val status: TicketStatus) : StartBattleResult()
    
    /** 懸賞已消失 */
    data object BountyNotFound : StartBattleResult()
    
    /** 懸賞已被完成 */
    data object AlreadyCompleted : StartBattleResult()
    
    /** 準備時間已過 */
    data object PrepTimeExpired : StartBattleResult()
    
    /** 不在指定生態域 */
    data class WrongBiome(
        val requiredBiomes: String,
        val currentBiome: String
    ) : StartBattleResult()
}
