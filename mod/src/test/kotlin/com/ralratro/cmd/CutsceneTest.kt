/*
 * Checks how the cutscene screen types its text and handles clicks and keys, and that the credits
 * screen opens and closes, by reading screen states from the transcript.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CutsceneTest {
    @Test
    fun `cutscene types its text after the fade, a click finishes it, the next closes it, credits opens the credits`() {
        // After 22 ticks six characters, "The du", are typed. The first click shows the full line
        // and the second closes the screen; only the three non-blank credits lines appear.
        val output = Game().play("/cutscene The dungeon awakens.", "tick 22", "click 10 10", "click 10 10", "/cutscene credits", "click 10 10")

        assertTrue(output.contains("> tick 22\n[screen] Cutscene\n  The du\n> click 10 10\n[screen] Cutscene\n  The dungeon awakens.\n> click 10 10\n[screen] closed\n"), output)
        assertTrue(output.contains("[screen] Credits\n  Cobblemon Mythical Dungeon\n  Made by ralratro\n  Thank you for playing!\n> click 10 10\n[screen] closed\n"), output)
    }

    @Test
    fun `keys pressed while the cutscene fades in wait for it, as clicks do, and the text types after the fade`() {
        // Two esc presses during the fade neither close the screen nor skip ahead: after 20 ticks
        // the text still reads "The du".
        val output = Game().play("/cutscene The dungeon awakens.", "esc", "esc", "tick 20")

        assertTrue(output.contains("> tick 20\n[screen] Cutscene\n  The du\n"), output)
    }
}
