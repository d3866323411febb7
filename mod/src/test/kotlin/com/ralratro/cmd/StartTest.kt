/*
 * Runs Game().play and searches its printed text, which each assertion also shows on failure: once
 * without arguments for the mod's start-up line, and once with a burn command for the ember's fuel
 * time.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    @Test
    fun `the launcher loads the mod and ends with its input`() {
        val output = Game().play()

        assertTrue(output.contains("Cobblemon Mythical Dungeon initialized."), output)
    }

    @Test
    fun `the ember item is registered and burns for 5 ticks`() {
        val output = Game().play("burn cobblemon-mythical-dungeon:ember")

        assertTrue(output.contains("[furnace] cobblemon-mythical-dungeon:ember burns for 5 ticks"), output)
    }
}
