/*
 * Each test starts a game session that sets scoreboard scores, opens /leaderboard and reads the
 * printed screen. GG_Points scores must be listed highest first, each name and score tagged with
 * its team colour as a hex code. Scores held only under another objective leave the board showing
 * just its title.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LeaderboardTest {
    @Test
    fun `the leaderboard lists GG_Points highest first in team colours`() {
        val output = Game().play(
            "score GG_Points Alice 10 red",
            "score GG_Points Bob 7",
            "score GG_Points Carol 25 light_purple",
            "/leaderboard",
        )

        // Carol's 25 comes before Alice's 10 and Bob's 7. light_purple prints as #FF55FF and red
        // as #FF5555, while Bob, who has no colour, gets no tag.
        assertTrue(
            output.contains("  Carol  <#FF55FF>\n  25  <#FF55FF>\n  Alice  <#FF5555>\n  10  <#FF5555>\n  Bob\n  7\n"),
            output,
        )
    }

    @Test
    fun `without the objective the board is empty`() {
        val output = Game().play("score Other Alice 10", "/leaderboard")

        // The indented lines after the header run up to the first unindented line, so an empty
        // board leaves only the title line.
        val screen = output.substringAfter("[screen] Guild Games Leaderboard\n").lines().takeWhile { it.startsWith("  ") }
        assertEquals(listOf("  Guild Games Leaderboard"), screen, output)
    }
}
