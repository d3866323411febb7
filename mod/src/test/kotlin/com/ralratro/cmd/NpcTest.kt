/*
 * Checks the NPC's lifecycle and dialogue through game sessions. /cmdnpc spawns the NPC with a
 * level and aspects, and delete removes it, including the case where none is near. A low level is
 * refused. The dialogue screen shows a portrait, buttons and a line, and a command button shows a
 * follow-up line. The NPC's theme loop plays near it and stops when the player leaves or the NPC
 * is deleted.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The example dialogue is the village Eevee's. Its dialogue's buttons stand above the box: Shop at 402 151, Quests at 341 151. */
class NpcTest {
    @Test
    fun `cmdnpc spawns a named, uncatchable, invulnerable NPC without AI, delete removes it, a lower level is refused`() {
        // The second delete finds no NPC left, which gives the "No CMD NPC found nearby" reply.
        val output = Game().play("/cmdnpc eevee 5 shiny", "/cmdnpc delete", "/cmdnpc delete")
        val refused = Game().play("/cmdnpc eevee", level = 2)

        // The same description is printed with + on spawn and - on removal. The CMD_NPC aspect
        // sits beside the requested shiny.
        val npc = "Eevee at 0.0 64.0 0.0 (level 5, aspects shiny CMD_NPC, name shown, uncatchable, invulnerable, AI off)"
        assertTrue(output.contains("[chat] Spawned NPC Pokémon: eevee (shiny)\n[world] + $npc\n"), output)
        assertTrue(output.contains("[chat] Deleted CMD NPC: Eevee\n[world] - $npc\n"), output)
        assertTrue(output.contains("> /cmdnpc delete\n[chat] No CMD NPC found nearby."), output)
        assertTrue(refused.contains("[chat] Unknown or incomplete command") && !refused.contains("[world] + Eevee"), refused)
    }

    @Test
    fun `right-clicking the NPC opens its dialogue with the welcome line and talks to it for quests`() {
        val output = Game().play("/cmdnpc eevee", "interact eevee", "tick 20")

        // Opening the dialogue completes the Say Hello quest's objectives.
        assertTrue(output.contains("[chat] Say Hello - Greetings objectives complete!"), output)
        assertTrue(output.contains("[screen] NPC Dialogue\n  (portrait eevee)\n  Shop\n  Quests\n  Eevee: Oh, a new face! Welcome to the village.\n"), output)
    }

    @Test
    fun `a command button runs the command and shows its follow-up line`() {
        // The second tick 20 lets the follow-up line appear after the Quests click.
        val output = Game().play("/cmdnpc eevee", "interact eevee", "tick 20", "click 341 151", "tick 20")

        assertTrue(output.contains("[screen] NPC Dialogue\n  (portrait eevee)\n  Eevee: Good luck with your quests!\n"), output)
    }

    @Test
    fun `near a themed NPC its loop plays, and fades out away from it or when it is deleted`() {
        val output = Game().play("/cmdnpc eevee", "tick 10", "tp 20 64 0", "tick 50", "tp 0 64 0", "tick 10", "/cmdnpc delete", "tick 50")

        val play = "[sound] play cobblemon-mythical-dungeon:village_theme (music)"
        val stop = "[sound] stop cobblemon-mythical-dungeon:village_theme (music)"
        // tp 20 moves away and the loop stops within 50 ticks. Returning to 0 64 0 starts it again
        // within 10 ticks.
        assertTrue(output.contains("> tick 10\n$play\n> tp 20 64 0\n> tick 50\n$stop\n> tp 0 64 0\n> tick 10\n$play\n"), output)
        // A stop is also printed after the delete message, once the NPC is gone.
        assertTrue(output.contains("> tick 50\n$stop\n") && output.lastIndexOf(stop) > output.indexOf("Deleted CMD NPC"), output)
        assertFalse(output.contains("unknown sound"), output)
    }
}
