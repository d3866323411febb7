/*
 * Opens /cmdlobby in a game session and checks the Lobby Selector screen, which shows its text
 * lines followed by its bracketed buttons. Clicking a server entry sends a BungeeCord Connect
 * plugin message. Clicking a command entry runs that command and opens its screen. A level-3
 * player is refused as if the command did not exist.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LobbyTest {
    @Test
    fun `the lobby lists the entries and a server entry transfers through BungeeCord`() {
        val output = Game().play("/cmdlobby", "click Hub")

        assertTrue(output.contains("[screen] Lobby Selector\n  Select a Server\n  Hub\n  Leaderboard\n  [Hub]\n  [Leaderboard]\n"), output)
        assertTrue(output.contains("[plugin message] bungeecord:main Connect hub"), output)
    }

    @Test
    fun `a command entry runs its command as the player`() {
        val output = Game().play("/cmdlobby", "click Leaderboard")

        assertTrue(output.contains("[screen] Guild Games Leaderboard"), output)
        // The absence of any plugin message shows the Leaderboard entry ran its command rather
        // than transferring the player.
        assertFalse(output.contains("[plugin message]"), output)
    }

    @Test
    fun `a player below level 4 is refused`() {
        val output = Game().play("/cmdlobby", level = 3)

        assertTrue(output.contains("[chat] Unknown or incomplete command"), output)
        assertFalse(output.contains("Lobby Selector"), output)
    }
}
