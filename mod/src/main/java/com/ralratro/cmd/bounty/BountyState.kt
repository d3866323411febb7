package com.ralratro.cmd.bounty

/**
 * Trạng thái của bounty
 */
enum class BountyState {
    /**
     * Declaration order sets ordinal() and compareTo. Reordering these entries changes both.
     */
    AVAILABLE,      // Có thể nhận
    CLAIMED,        // Đã được player nhận
    IN_BATTLE,      // Đang trong trận đấu
    COMPLETED,      // Đã hoàn thành
    EXPIRED         // Đã hết hạn
}
