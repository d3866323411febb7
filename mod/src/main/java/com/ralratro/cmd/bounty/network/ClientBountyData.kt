package com.ralratro.cmd.bounty.network

/**
 * Lightweight bounty data for client transmission
 */
data class ClientBountyData(
    val slotIndex: Int,
    val id: String,
    val name: String,
    val description: String,
    val tierName: String,
    val tierColor: String,
    val portrait: String?,
    val teamPreview: String,
    val rewardPokedollars: Int,
    val rewardItems: List<ClientBountyItemReward>,
    val state: String,
    val claimantCount: Int,
    val canClaim: Boolean,
    val hasPlayerClaimed: Boolean,
    val requiredBiomes: List<String>,
    val currentBiome: String,
    val isInCorrectBiome: Boolean
)
