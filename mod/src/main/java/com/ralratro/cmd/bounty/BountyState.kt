package com.ralratro.cmd.bounty

/**
 * Tr·∫°ng th√°i c·ªßa bounty
 */
enum class BountyState {
    AVAILABLE,      // C√≥ th·ªÉ nh·∫≠n
    CLAIMED,        // ƒê√£ ƒë∆∞·ª£c player nh·∫≠n
    IN_BATTLE,      // ƒêang trong tr·∫≠n ƒë·∫•u
    COMPLETED,      // ƒê√£ ho√†n th√†nh
    EXPIRED         // ƒê√£ h·∫øt h·∫°n
}
