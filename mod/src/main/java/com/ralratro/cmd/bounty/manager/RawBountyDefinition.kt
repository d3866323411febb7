/*
 * Holds one bounty as given: a required id, name and team of RawPokemonSpec entries, plus an
 * optional RawReward. Every other field defaults to null.
 */
package com.ralratro.cmd.bounty.manager

internal data class RawBountyDefinition(
    val id: String,
    val name: String,
    val description: String? = null,
    val tier: String? = null,
    val team: List<RawPokemonSpec>,
    val reward: RawReward? = null,
    val portrait: String? = null,
    val biome: String? = null,
    val biomes: List<String>? = null,
    val prepTimeMinutes: Int? = null,
    val battleTimeoutMinutes: Int? = null,
    val weight: Int? = null,
    val requiredRank: String? = null,
)
