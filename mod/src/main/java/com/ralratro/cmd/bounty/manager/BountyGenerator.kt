/*
 * Builds ActiveBounty entries, each with a fresh random UUID, from definitions served by
 * BountyLoader. generateMultiple draws each definition in two stages: it rolls a tier by
 * BountyConfig tier weight, then a definition within that tier by definition weight. When the
 * rolled tier has nothing left, it draws from every tier instead. generateForTier skips the tier
 * roll. Config and loader are read again on every draw, and no state is kept between calls.
 */
package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.ActiveBounty
import com.ralratro.cmd.bounty.BountyDefinition
import com.ralratro.cmd.bounty.BountyTier
import com.ralratro.cmd.bounty.config.BountyConfig

import java.util.UUID

import kotlin.random.Random

/**
 * Generates bounty slots from definitions.
 */
object BountyGenerator {

    /**
     * Returns at most count bounties, all with distinct definition ids. A draw that yields null is
     * skipped, not retried, so the list is shorter when definitions run out; a count of zero or
     * less gives an empty list.
     */
    fun generateMultiple(count: Int): List<ActiveBounty> {
        val bounties = mutableListOf<ActiveBounty>()
        val usedDefinitionIds = mutableSetOf<String>()

        for (i in 0 until count) {
            val definition = selectRandomDefinition(usedDefinitionIds) ?: continue
            // Recording the id keeps later draws in this same call from picking the same
            // definition again.
            usedDefinitionIds.add(definition.id)

            val bounty = ActiveBounty(
                uuid = UUID.randomUUID(),
                definition = definition
            )
            bounties.add(bounty)
        }

        return bounties
    }

    /**
     * Selects a bounty definition using weighted random selection semantics:
     * first selects tier by weight, then selects within tier by definition weight.
     */
    private fun selectRandomDefinition(exclude: Set<String> = emptySet()): BountyDefinition? {
        val config = BountyConfig.get()

        val tierWeights = BountyTier.entries.map { tier ->
            tier to config.getTierWeight(tier)
        }

        val totalTierWeight = tierWeights.sumOf { it.second }
        // Random.nextInt throws on a non-positive bound, so a zero total returns null instead.
        if (totalTierWeight <= 0) return null

        // Cumulative roll: with weights 5, 3, 2 (total 10), a roll of 6 becomes 1 after the first
        // tier and -2 after the second, so the second tier is chosen.
        var roll = Random.nextInt(totalTierWeight)
        var selectedTier: BountyTier? = null

        for ((tier, weight) in tierWeights) {
            roll -= weight
            if (roll < 0) {
                selectedTier = tier
                break
            }
        }

        if (selectedTier == null) return null

        val availableDefinitions = BountyLoader.getDefinitionsForTier(selectedTier)
            .filter { it.id !in exclude }

        // If the rolled tier is empty or fully excluded, the pick falls back to the whole pool,
        // and tier weights no longer apply.
        if (availableDefinitions.isEmpty()) {
            return selectFromAnyTier(exclude)
        }

        return selectWeightedDefinition(availableDefinitions)
    }

    private fun selectFromAnyTier(exclude: Set<String>): BountyDefinition? {
        val allAvailable = BountyLoader.getAllDefinitions()
            .filter { it.id !in exclude }

        if (allAvailable.isEmpty()) return null

        return selectWeightedDefinition(allAvailable)
    }

    private fun selectWeightedDefinition(definitions: List<BountyDefinition>): BountyDefinition? {
        if (definitions.isEmpty()) return null
        // A single candidate is returned without looking at its weight.
        if (definitions.size == 1) return definitions.first()

        val totalWeight = definitions.sumOf { it.weight }
        // A non-positive total weight falls back to a uniform random pick.
        if (totalWeight <= 0) return definitions.random()

        var roll = Random.nextInt(totalWeight)

        for (definition in definitions) {
            roll -= definition.weight
            if (roll < 0) {
                return definition
            }
        }

        // Fallback for when the subtraction never drops below zero.
        return definitions.last()
    }

    /**
     * Ignores tier weights and exclusions, and returns null rather than borrowing from other tiers
     * when this tier has no definitions.
     */
    fun generateForTier(tier: BountyTier): ActiveBounty? {
        val definitions = BountyLoader.getDefinitionsForTier(tier)
        if (definitions.isEmpty()) return null

        val definition = selectWeightedDefinition(definitions) ?: return null
        return ActiveBounty(
            uuid = UUID.randomUUID(),
            definition = definition
        )
    }
}
