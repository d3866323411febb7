/*
 * Spawns the village Eevee with /cmdnpc and talks to it to check the rules on dialogue lines and
 * command buttons. The welcome line plays first, then the top-priority lines rotate. Commands have
 * a 5-second cooldown. Only commands whose first word is on the allowed list run. A command must
 * still be on offer after /cmdreload. The player must be near the NPC. Edits to eevee.json go into
 * the game's own config copy, either between sessions or mid-session through a lambda line.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NpcRulesTest {
    private val welcome = "  Eevee: Oh, a new face! Welcome to the village."
    private val walk = "  Eevee: Lovely day for a walk, isn't it?"
    private val board = "  Eevee: Have you looked at the quest board yet?"

    @Test
    fun `the welcome line greets a species met for the first time, then the lines of the top priority take turns`() {
        // Each talk is one interact followed by 20 ticks, so each dialogue line is printed before
        // the next interact.
        val talk = arrayOf("interact eevee", "tick 20")
        val output = Game().play("/cmdnpc eevee", *talk, *talk, *talk, *talk)

        // Keeping only these three lines shows their order: the welcome once, then walk and board
        // taking turns.
        assertEquals(listOf(welcome, walk, board, walk), output.lines().filter { it in listOf(welcome, walk, board) }, output)
    }

    @Test
    fun `a second command within 5 seconds gets the cooldown message and runs nothing`() {
        // 341 151 is the Quests button. Its second click, after esc and a fresh interact, falls
        // inside the cooldown.
        val output = Game().play("/cmdnpc eevee", "interact eevee", "tick 20", "click 341 151", "esc", "interact eevee", "tick 20", "click 341 151")

        val cooldown = "> click 341 151\n[chat] Please wait a moment before using another NPC command.\n"
        assertTrue(output.contains(cooldown), output)
        // No screen opens after the cooldown message, which shows the command did not run.
        assertFalse(output.substringAfter(cooldown).contains("[screen]"), output)
    }

    @Test
    fun `only a command whose first word is on the allowed list runs, as the player`() {
        val game = Game()
        game.file("config/cobblemonmythicaldungeon/dialogues/eevee.json").apply {
            // closeDialogue true makes a refused command close the screen. The button's command
            // becomes questcomplete first_steps, whose first word is not allowed.
            writeText(readText().replace("\"closeDialogue\": false", "\"closeDialogue\": true")
                .replace("\"command\": \"quests\"", "\"command\": \"questcomplete first_steps\""))
        }
        val refused = game.play("/cmdnpc eevee", "interact eevee", "tick 20", "click 341 151")
        game.file("config/cobblemonmythicaldungeon/dialogues/eevee.json").apply {
            // With a leading slash the command still counts as quests and is allowed, so the
            // Quests screen opens.
            writeText(readText().replace("questcomplete first_steps", "/quests"))
        }
        // This second session reuses the same game directory, so it picks up the edited file.
        val allowed = game.play("/cmdnpc eevee", "interact eevee", "tick 20", "click 341 151")

        assertTrue(refused.contains("> click 341 151\n[chat] This command is not available from NPCs.\n[screen] closed\n"), refused)
        assertFalse(refused.contains("Quest Complete"), refused)
        assertTrue(allowed.contains("> click 341 151\n[screen] Quests\n"), allowed)
    }

    @Test
    fun `a command runs only as the NPC offers it now, and only for the NPC near the player`() {
        val game = Game()
        // The lambda runs once tick 20 has been echoed, so the dialogue is already open with its
        // Quests button. The edit changes that button's command to spawn, /cmdreload loads the
        // change, and the click is judged against the reloaded offer.
        val changed = game.play("/cmdnpc eevee", "interact eevee", "tick 20", {
            game.file("config/cobblemonmythicaldungeon/dialogues/eevee.json").apply {
                writeText(readText().replace("\"command\": \"quests\"", "\"command\": \"spawn\""))
            }
        }, "/cmdreload dialogues", "click 341 151")
        // tp 30 64 0 moves the player 30 blocks from the NPC, which stands at 0 64 0, before the
        // click.
        val far = Game().play("/cmdnpc eevee", "interact eevee", "tick 20", "tp 30 64 0", "click 341 151")

        assertTrue(changed.contains("> click 341 151\n[chat] This command is not available from NPCs.\n"), changed)
        // "Good luck" is the Quests button's follow-up line, so its absence means the command
        // never ran.
        assertFalse(changed.substringAfter("> click 341 151").contains("Good luck"), changed)
        assertTrue(far.contains("> click 341 151\n[chat] NPC not found.\n"), far)
        assertFalse(far.substringAfter("> click 341 151").contains("Good luck"), far)
    }
}
