/*
 * Groups selection stats by species, and the lowercased key makes "Bulbasaur" and "bulbasaur"
 * share one StarterStats.
 */
package com.ralratro.cmd.quiz.data

data class StarterSelectionHistory(
    val starters: MutableMap<String, StarterStats> = mutableMapOf()
) {
    fun recordSelection(species: String, entry: StarterSelectionEntry) {
        val key = species.lowercase()
        val stats = starters.getOrPut(key) { StarterStats(key) }
        stats.addSelection(entry)
    }
}
