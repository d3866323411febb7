package com.ralratro.cmd.bounty

import net.minecraft.class_124

/**
 * Bounty tier levels with different availability weights
 */
enum class BountyTier(
    val displayName: String,
    val color: class_124,
    val defaultWeight: Int
) {
    E("Tier E", class_124.field_1062, 40),       // Most common
    D("Tier D", class_124.field_1077, 30),      // Common
    C("Tier C", class_124.field_1054, 20),       // Uncommon
    B("Tier B", class_124.field_1065, 8),        // Rare
    A("Tier A", class_124.field_1079, 2), // Epic
    S("Tier S", class_124.field_1064, 1);        // Legendary
    
    /**
     * Check if tier is unlocked
     */
    fun isUnlockedForPlayer(): Boolean {
        // For now, all tiers are available
        return true
    }
    
    companion object {
        /**
         * Parse tier from string, case insensitive
         */
        fun fromString(name: String): BountyTier? {
            return entries.find { it.name.equals(name, ignoreCase = true) }
        }
    }
}
