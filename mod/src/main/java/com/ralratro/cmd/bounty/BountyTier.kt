package com.ralratro.cmd.bounty

/**
 * Default weights total 101 across the six tiers.
 */
enum class BountyTier(val displayName: String, val color: String, val defaultWeight: Int, val rewardMultiplier: Double) {
    E("Tier E", "§3", 40, 1.0),
    D("Tier D", "§2", 30, 1.5),
    C("Tier C", "§e", 20, 2.0),
    B("Tier B", "§6", 8, 3.0),
    A("Tier A", "§4", 2, 5.0),
    S("Tier S", "§5", 1, 10.0);

    companion object {
        fun fromString(name: String): BountyTier? {
            // Matches the constant name, such as "a", not displayName; an unknown name returns
            // null.
            return values().find { it.name.equals(name, ignoreCase = true) }
        }
    }

    /**
     * Check if a player can unlock this tier
     * All tiers are available to all players
     */
    fun isUnlockedForPlayer(): Boolean {
        return true
    }
}
