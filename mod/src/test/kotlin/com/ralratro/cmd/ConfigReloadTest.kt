/*
 * Tests the /cmdreload command: reloading all types or a single one, listing the config folders,
 * answering an unknown type and refusing players below level 3.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConfigReloadTest {
    @Test
    fun `cmdreload reloads every type, lists the folders, and picks up a quest category added while running`() {
        val game = Game()
        // A category with one quest, one part and a single COLLECT_ITEM objective.
        val added = """{"name": "Festival", "quests": [{"id": "lanterns", "title": "Lanterns", "description": "Light them.",
            "icon": "minecraft:paper", "parts": [{"partIndex": 0, "partTitle": "Light", "objectives": [{"type": "COLLECT_ITEM",
            "target": "minecraft:paper", "description": "Collect 1 Paper", "amount": 1}], "reward": ""}]}]}"""

        // The lambda step runs between commands, so the category appears after the full reload and
        // only the later Quests reload can pick it up.
        val output = game.play(
            "/cmdreload all", "/cmdreload list",
            { game.file("config/cobblemonmythicaldungeon/quests/festival.json").writeText(added) },
            "/cmdreload Quests", "/quests",
        )

        assertTrue(output.contains("[chat]   Quests: 5 items loaded") && output.contains("[chat]   Shops: 2 items loaded"), output)
        assertTrue(output.contains("[chat] All 4 configurations reloaded successfully!"), output)
        assertTrue(output.contains("[chat]   - bounties (found)\n[chat] Directories without reload support: commands\n"), output)
        // The 5 quests loaded earlier plus the added one give 6.
        assertTrue(output.contains("[chat] Quests reloaded: 6 items loaded"), output)
        assertTrue(output.contains("[Festival]"), output)
    }

    @Test
    fun `an unknown type gets its message and a player below level 3 is refused`() {
        val output = Game().play("/cmdreload nonsense")
        // Each case runs in its own fresh Game.
        val refused = Game().play("/cmdreload", level = 2)

        assertTrue(output.contains("[chat] Unknown config type: nonsense. Use '/cmdreload list' to see available types."), output)
        assertTrue(refused.contains("[chat] Unknown or incomplete command"), refused)
        assertFalse(refused.contains("Reloading"), refused)
    }
}
