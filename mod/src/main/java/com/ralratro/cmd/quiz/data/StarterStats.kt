/*
 * Keeps a per-species tally. addSelection appends the entry to players and increments the counter
 * for its method, so the two counters add up to players.size.
 */
package com.ralratro.cmd.quiz.data

data class StarterStats(
    val species: String,
    var quizSelections: Int = 0,
    var normalSelections: Int = 0,
    val players: MutableList<StarterSelectionEntry> = mutableListOf()
) {
    fun addSelection(entry: StarterSelectionEntry) {
        players.add(entry)
        when (entry.method) {
            SelectionMethod.QUIZ -> quizSelections++
            SelectionMethod.NORMAL -> normalSelections++
        }
    }
}
