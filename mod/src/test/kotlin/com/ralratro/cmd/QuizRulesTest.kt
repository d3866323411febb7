/*
 * Plays the starter quiz using the click sequences in QuizTest's companion. Natures tied at the
 * top bring up a tiebreaker screen, and the chosen nature sets which partners are offered. Picking
 * a species with no regional form gives and records it at once, with no second quiz. Picking a
 * species that has a form asks for Normal or Regional, and Normal gives the plain partner.
 */
package com.ralratro.cmd

import com.ralratro.cmd.QuizTest.Companion.answers
import com.ralratro.cmd.QuizTest.Companion.startQuiz
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class QuizRulesTest {
    @Test
    fun `natures tied at the top ask the tiebreaker, and the result names the chosen nature's partners`() {
        // Ending with "A long nap in the sun." instead of "Training until sunset." leaves Modest
        // and Relaxed tied at the top.
        val tie = answers(listOf("Help the others reach shelter first.", "Warn them, then let them choose.", "A long nap in the sun."))
        // "click 0 0" finishes typing the tiebreaker question, so its Relaxed button can be
        // clicked.
        val output = Game().play("starter", *startQuiz, *tie, "click 0 0", "click Relaxed", "tick 40")

        assertTrue(output.contains("[screen] Nature Tiebreaker\n  And finally, how would you describe your nature at this\n  moment?\n" +
            "  Modest\n  Relaxed\n  [Modest]\n  [Relaxed]\n"), output)
        assertTrue(output.contains("  Your possible partners are the Relaxed...\n  Froakie!  <#00FF00>\n  Vulpix!  <#00FF00>\n"), output)
    }

    @Test
    fun `a species without a regional form is given at once as partner, its normal form too, and no second quiz follows`() {
        val modest = arrayOf("starter", *startQuiz, *QuizTest.modest, "tick 40")
        // The starter request after the pick opens the starter screen, not the quiz intro.
        val plain = Game().play(*modest, "click Pick Fennekin", "party", "starter")
        val normal = Game().play(*modest, "click Pick Rowlet", "click Normal Form", "party")

        assertTrue(plain.contains("> click Pick Fennekin\n[CMD] Recorded starter selection: Player chose Fennekin via quiz\n[screen] closed\n"), plain)
        assertTrue(plain.contains("[party] Fennekin (Lv. 1) partner\n> starter\n[starter screen] partners: "), plain)
        // Nothing after the pick reopens the quiz intro.
        assertFalse(plain.substringAfter("> click Pick Fennekin").contains("Quiz Intro"), plain)
        assertTrue(normal.contains("[party] Rowlet (Lv. 1) partner\n"), normal)
    }
}
