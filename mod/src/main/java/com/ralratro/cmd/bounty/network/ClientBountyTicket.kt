/*
 * Bundles one bounty ticket's status, claimant role, remaining preparation time and biome
 * requirements with the current biome check.
 */
package com.ralratro.cmd.bounty.network

data class ClientBountyTicket(
    val bountyName: String,
    val status: String,
    val isPrimaryClaimant: Boolean,
    val prepTimeRemaining: Int,
    val requiredBiomes: List<String>,
    val currentBiome: String,
    val isInCorrectBiome: Boolean
)
