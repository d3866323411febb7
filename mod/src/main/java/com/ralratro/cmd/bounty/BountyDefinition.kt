package com.ralratro.cmd.bounty

import com.ralratro.cmd.bounty.biome.BiomeCondition

/**
 * Represents a bounty template.
 * This is the static definition of what a bounty contains.
 */
data class BountyDefinition(
    /** Unique identifier for this bounty */
    val id: String,

    /** Display name shown to players */
    val name: String,

    /** Description/lore for the bounty */
    val description: String = "",

    /** Difficulty tier */
    val tier: BountyTier,

    /** Team of Pokemon to fight */
    val team: List<BountyPokemonSpec>,

    /** Base reward before tier multiplier */
    val baseReward: BountyReward,

    /** Portrait key for display */
    val portrait: String? = null,

    /** Required biome conditions to spawn this bounty */
    val biomeCondition: BiomeCondition = BiomeCondition.NONE,

    /** Prep time in minutes before battle starts */
    val prepTimeMinutes: Int = 5,

    /** Battle timeout in minutes */
    val battleTimeoutMinutes: Int = 30,

    /** Relative weight for bounty selection */
    val weight: Int = 10,

    /** Required rank for this bounty (null = no requirement) */
    val requiredRank: String? = null
) {
    /**
     * A bounty team must hold 1 to 6 Pokémon. Anything else throws IllegalArgumentException when
     * the object is built.
     */
    init {
        require(team.isNotEmpty()) { "Bounty must have at least one Pokemon" }
        require(team.size <= 6) { "Bounty cannot have more than 6 Pokemon" }
    }

    /**
     * Calculate the effective reward after applying tier multiplier.
     */
    fun getEffectiveReward(): BountyReward = baseReward.multiply(tier.rewardMultiplier)

    /**
     * Get a simple preview string of the team for display.
     */
    fun getTeamPreview(): String {
        // Only the first character is uppercased. For example, "pikachu" and "mr. mime" give
        // "Pikachu, Mr. mime".
        return team.joinToString(", ") { it.species.replaceFirstChar { c -> c.uppercase() } }
    }

    /**
     * Check if this bounty has any biome requirements.
     */
    fun hasBiomeRequirement(): Boolean = !biomeCondition.isEmpty()

    /**
     * Get biome names as a formatted string for display.
     */
    fun getBiomeDisplayText(): String {
        // Returns "" without calling getDisplayNames when there is no condition.
        if (biomeCondition.isEmpty()) return ""
        return biomeCondition.getDisplayNames().joinToString(", ")
    }
}
