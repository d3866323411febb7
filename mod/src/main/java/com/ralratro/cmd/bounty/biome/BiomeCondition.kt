/*
 * Tests whether a player's current biome carries any of a list of biome tags, and turns those tags
 * into readable labels. matches and getMatchingCategoryDisplay both fetch the biome entry at the
 * player's position and check it against each identifier from resolveTagIdentifier. An empty list
 * means no restriction, and the display then falls back to the biome's own name.
 */
package com.ralratro.cmd.bounty.biome

import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_6862
import net.minecraft.class_7924

data class BiomeCondition(
    val tags: List<String> = emptyList()
) {
    companion object {
        /**
         * Shared instance with no tags, so it matches everywhere.
         */
        val NONE = BiomeCondition()
        /**
         * Factories lowercase their input, so "Forest" becomes "forest"; the plain constructor
         * keeps the case as given.
         */
        fun fromString(value: String): BiomeCondition {
            return BiomeCondition(listOf(value.lowercase()))
        }
        fun fromList(values: List<String>): BiomeCondition {
            return BiomeCondition(values.map { it.lowercase() })
        }
    }
    fun isEmpty(): Boolean = tags.isEmpty()
    fun matches(player: class_3222): Boolean {
        // No tags means no biome restriction.
        if (isEmpty()) return true
        val world = player.method_37908()
        val biomeEntry = world.method_23753(player.method_24515())
        return tags.any { tagString ->
            val tagId = resolveTagIdentifier(tagString)
            val biomeTag = class_6862.method_40092(class_7924.field_41236, tagId)
            biomeEntry.method_40220(biomeTag)
        }
    }
    fun getCurrentBiomeName(player: class_3222): String {
        val world = player.method_37908()
        val biomeEntry = world.method_23753(player.method_24515())
        val biomeRegistry = world.method_30349().method_30530(class_7924.field_41236)
        val biomeId = biomeRegistry.method_10221(biomeEntry.comp_349())
        // Keeps only the path, turns underscores into spaces and capitalises the first letter
        // only, so "dark_forest" gives "Dark forest"; a missing registry id gives "Unknown".
        return biomeId?.method_12832()?.replace("_", " ")?.replaceFirstChar { it.uppercase() } ?: "Unknown"
    }
    fun getMatchingCategoryDisplay(player: class_3222): String {
        if (isEmpty()) {
            return getCurrentBiomeName(player)
        }
        val world = player.method_37908()
        val biomeEntry = world.method_23753(player.method_24515())
        val matchingTags = tags.filter { tagString ->
            val tagId = resolveTagIdentifier(tagString)
            val biomeTag = class_6862.method_40092(class_7924.field_41236, tagId)
            biomeEntry.method_40220(biomeTag)
        }
        // Joins the readable form of each matching tag, so "forest" and "minecraft:is_deep_ocean"
        // give "Forest, Deep Ocean"; with no match, the biome name is shown instead.
        return if (matchingTags.isNotEmpty()) {
            matchingTags.joinToString(", ") { tag ->
                (if (tag.contains(":")) tag.substringAfter(":").removePrefix("is_") else tag)
                    .replace("_", " ").split(" ")
                    .joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
            }
        } else {
            getCurrentBiomeName(player)
        }
    }
    // Unqualified tags refer to Cobblemon's "is_" biome tags
    private fun resolveTagIdentifier(tag: String): class_2960 {
        // Qualified tags are split at the first colon and get no "is_" prefix added.
        return if (tag.contains(":")) {
            class_2960.method_60655(tag.substringBefore(":"), tag.substringAfter(":"))
        } else {
            class_2960.method_60655("cobblemon", "is_$tag")
        }
    }
    /**
     * Uses the same formatting as the matching display, but covers every tag regardless of the
     * player's biome.
     */
    fun getDisplayNames(): List<String> = tags.map { tag ->
        (if (tag.contains(":")) tag.substringAfter(":").removePrefix("is_") else tag)
            .replace("_", " ")
            .split(" ")
            .joinToString(" ") { word ->
                word.replaceFirstChar { it.uppercase() }
            }
    }
}
