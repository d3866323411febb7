/*
 * A player with no starter who asks for the starter screen gets the Quiz Intro, and /quiztest
 * opens the same intro at level 3 but not at level 2. The answers score natures, and the result
 * screen lists the top nature's partners with Pick, Redo and Choose Starter buttons. A pick offers
 * a form choice, joins the party and is recorded in starter_selections.json. Choosing normally
 * shows a warning first. The companion's click sequences are shared with QuizRulesTest.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A click anywhere finishes the typing of the intro and the questions; their buttons show once it has finished. */
class QuizTest {
    @Test
    fun `a player without a starter who asks for the starter screen gets the quiz intro, and quiztest opens it at level 3`() {
        val asked = Game().play("starter")
        val command = Game().play("/quiztest", level = 3)
        // Level 2 is below the level 3 that /quiztest needs, so the command is unknown to the
        // player.
        val refused = Game().play("/quiztest", level = 2)

        val intro = "[screen] Quiz Intro\n  Welcome to Cobblemon Mythical Dungeon!\n"
        assertTrue(asked.contains("> starter\n$intro") && !asked.contains("[starter screen]"), asked)
        assertTrue(command.contains("> /quiztest\n$intro"), command)
        assertTrue(refused.contains("[chat] Unknown or incomplete command") && !refused.contains("Quiz Intro"), refused)
    }

    @Test
    fun `the answers lead to the top nature's partners, and the pick in its form is given and recorded, redo starts again`() {
        val game = Game()
        // "tick 40" lets the result screen appear after the last answer. Redo Quiz restarts the
        // quiz, and the same answers are played again.
        val output = game.play("starter", *startQuiz, *modest, "tick 40", "click Redo Quiz", *answers(modestAnswers),
            "tick 40", "click Pick Rowlet", "click Regional Form", "party")

        assertTrue(output.contains("[screen] Your Partner\n  Your possible partners are the Modest...\n  Fennekin!  <#00FF00>\n" +
            "  Rowlet!  <#00FF00>\n  Pick Fennekin\n  Pick Rowlet\n  Redo Quiz\n  Choose Starter\n  [Pick Fennekin]\n  [Pick Rowlet]\n  [Redo Quiz]\n  [Choose Starter]\n"), output)
        assertTrue(output.contains("> click Redo Quiz\n[screen] Personality Quiz\n"), output)
        assertTrue(output.contains("> click Pick Rowlet\n[screen] Choose Form\n  Choose a form for Rowlet\n  Normal Form\n  Regional Form\n  [Normal Form]\n  [Regional Form]\n"), output)
        // The Regional Form button gives the regionalpartner variant.
        assertTrue(output.contains("> party\n[party] Rowlet (Lv. 1) regionalpartner\n"), output)
        // The selection file is read from the game's directory after the session has ended.
        val recorded = game.file("config/cobblemonmythicaldungeon/data/starters/starter_selections.json").readText()
        assertTrue(recorded.contains("\"rowlet\"") && recorded.contains("\"method\": \"QUIZ\"") &&
            recorded.contains("\"variantId\": \"regionalpartner\""), recorded)
    }

    @Test
    fun `choosing normally warns first - cancel returns, confirm marks the quiz skipped and opens the starter selection`() {
        val warn = arrayOf("click 0 0", "click Choose Starter Normally", "tick 400")
        // The warning sequence is played twice, once ending in Cancel and once in Confirm.
        val output = Game().play("starter", *warn, "click Cancel", *warn, "click Confirm", "starter")

        assertTrue(output.contains("> click Choose Starter Normally\n[screen] WARNING\n"), output)
        assertTrue(output.contains("> click Cancel\n[screen] Quiz Intro\n"), output)
        assertTrue(output.contains("> click Confirm\n[starter screen] partners: bulbasaur, "), output)
        assertTrue(output.contains("> starter\n[starter screen] partners: "), output)
        // After Confirm the quiz counts as skipped, so a later starter request goes straight to
        // the starter screen.
        assertFalse(output.substringAfter("> click Confirm").contains("Quiz Intro"), output)
    }

    companion object {
        /**
         * The first click finishes the intro's typing; the second presses Start Quiz.
         */
        val startQuiz = arrayOf("click 0 0", "click Start Quiz")
        /**
         * These three answers make Modest the single top nature. They are kept as a list so they
         * can be passed to answers again after Redo.
         */
        val modestAnswers = listOf("Help the others reach shelter first.", "Warn them, then let them choose.", "Training until sunset.")
        val modest = answers(modestAnswers)

        /** Finishes each question's typing, then clicks the answer. */
        fun answers(labels: List<String>) = labels.flatMap { listOf("click 0 0", "click $it") }.toTypedArray()
    }
}
