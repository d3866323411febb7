/*
 * Checks the bounty rules end to end by playing scripted command lines through a Game and
 * searching the returned transcript. Each test starts from the freshly generated board that
 * bountyGame provides, and a line prefixed "as Alex" acts as a second player. Assertions that
 * begin with "> command\n" tie a reply to the command just before it.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BountyRulesTest {
    @Test
    fun `claims answer a second claimant, a repeated claim, an empty slot and a completed bounty`() {
        val game = bountyGame()
        // Bounties sit in random slots, so the slot number is looked up from the saved board.
        val slot = game.slotOf("rattata_gang")

        // The player claims first and is primary, while Alex's second claim is a participation
        // ticket. The player loses, so the ticket fails and a later claim is refused as already
        // claimed; slot 10 holds nothing. Alex then wins the same bounty, after which it reads as
        // completed. The player's balance stays 0 because the loss paid nothing.
        val output = game.play(
            "catch pikachu 20", "as Alex catch eevee 20", "/bounty claim $slot", "as Alex /bounty claim $slot",
            "/bounty start", "battle lose", "/bounty info", "/bounty claim $slot", "/bounty claim 10",
            "as Alex /bounty start", "as Alex battle win", "/bounty claim $slot", "balance",
        )

        assertTrue(output.contains("[chat Alex] You claimed a participation ticket."), output)
        assertTrue(output.contains("[chat] You lost the bounty battle! Better luck next time."), output)
        assertTrue(output.contains("[chat] Status: Failed"), output)
        // The same command gets different answers over the run; the echoed command prefix pins
        // each reply to one specific claim.
        assertTrue(output.contains("> /bounty claim $slot\n[chat] You have already claimed this bounty!"), output)
        assertTrue(output.contains("> /bounty claim 10\n[chat] That slot is empty."), output)
        // Alex's win on this bounty pays 300 Pokedollars and two ember.
        assertTrue(output.contains("[chat Alex] Bounty Complete! Reward: 300 Pokedollars, 2x ember"), output)
        assertTrue(output.contains("> /bounty claim $slot\n[chat] That bounty has already been completed."), output)
        assertTrue(output.contains("> balance\n[balance] 0"), output)
    }

    @Test
    fun `a battling ticket cannot be cancelled, fleeing fails it, unfreeze ends a stuck battle`() {
        val game = bountyGame()

        // Forest is set first so that a bounty needing a Forest biome can start. Fleeing ends the
        // first ticket as Failed and still lets slot 2 be claimed. Unfreeze then force-ends the
        // second battle.
        val output = game.play(
            "biome minecraft:forest", "catch pikachu 20", "/bounty claim 1", "/bounty start", "/bounty cancel", "battle flee", "/bounty info",
            "/bounty claim 2", "/bounty start", "/bounty unfreeze", "/bounty info", "battle win",
        )

        assertTrue(output.contains("[chat] You can't cancel a ticket while in battle!"), output)
        // A world removal line follows straight after the flee message.
        assertTrue(output.contains("> battle flee\n[chat] You fled from the bounty battle!\n[world] - "), output)
        assertTrue(output.contains("> /bounty unfreeze\n[chat] Your bounty battle has been force-ended. You can now claim a new bounty.\n[world] - "), output)
        // This info comes from the first ticket, printed before slot 2 is claimed: fleeing counts
        // as Failed and the primary status is kept.
        assertTrue(output.contains("[chat] Status: Failed\n[chat] ★ Primary Claimant (Full reward)\n[chat] \n> /bounty claim 2"), output)
        // After unfreeze no battle remains, so the win command has nothing to act on.
        assertTrue(output.contains("> battle win\n[host] no battle going on"), output)
    }

    @Test
    fun `start is refused without a ticket, without a usable Pokemon and after the prep time`() {
        val game = bountyGame()
        val config = game.file("config/cobblemonmythicaldungeon/bounties/bounty_config.json")
        // Guards the exact text that the later replace depends on. If the default changes, the
        // test fails here instead of silently testing nothing.
        assertTrue(config.readText().contains("\"prepTimeMinutes\": 15,"), config.readText())

        // Start is tried first with no ticket, then with a ticket but no Pokemon caught.
        val output = game.play("biome minecraft:forest", "/bounty start", "/bounty claim 1", "/bounty start")
        config.writeText(config.readText().replace("\"prepTimeMinutes\": 15,", "\"prepTimeMinutes\": 0,"))
        // This session runs with the edited config. The old ticket is cancelled so that the new
        // claim gets 0 minutes of preparation, which have already run out by the time of start.
        val late = game.play("catch pikachu 20", "/bounty cancel", "/bounty claim 1", "/bounty start")

        assertTrue(output.contains("[chat] You don't have a bounty ticket!"), output)
        assertTrue(output.contains("[chat] You have no usable Pokemon!"), output)
        assertTrue(late.contains("[chat] Your preparation time has expired!"), late)
        assertFalse(late.contains("Bounty Battle Started!"), late)
    }

    @Test
    fun `with multiple tickets allowed a new claim gives up the preparing ticket's claim, a battling ticket stays`() {
        val game = bountyGame()
        val config = game.file("config/cobblemonmythicaldungeon/bounties/bounty_config.json")
        config.writeText(config.readText().replace("\"allowMultipleTickets\": false", "\"allowMultipleTickets\": true"))
        val weedle = game.slotOf("stinging_weedle")
        val rattata = game.slotOf("rattata_gang")

        // Claiming rattata while holding weedle gives up the weedle claim, so Alex becomes
        // weedle's primary. The player's start battles rattata, and a caterpie claim during that
        // battle is refused. The win pays rattata's full 300 and two ember.
        val output = game.play(
            "catch pikachu 20", "/bounty claim $weedle", "/bounty claim $rattata", "as Alex /bounty claim $weedle",
            "/bounty start", "/bounty claim ${game.slotOf("wild_caterpie")}", "battle win",
        )

        assertTrue(output.contains("> as Alex /bounty claim $weedle\n[chat Alex] You are the primary claimant!"), output)
        assertTrue(output.contains("[chat] You already have an active bounty ticket!"), output)
        assertTrue(output.contains("> battle win\n[chat] Bounty Complete! Reward: 300 Pokedollars, 2x ember"), output)
    }

    @Test
    fun `a config that fails to parse is left as the user wrote it, the defaults used`() {
        val game = bountyGame()
        val config = game.file("config/cobblemonmythicaldungeon/bounties/bounty_config.json")
        // Dropping the trailing comma makes the JSON invalid, so the 30 never takes effect, as the
        // 15-minute message shows.
        val broken = config.readText().replace("\"prepTimeMinutes\": 15,", "\"prepTimeMinutes\": 30")
        config.writeText(broken)

        val output = game.play("/bounty claim 1")

        assertTrue(output.contains("[CMD] Failed to load bounty config: "), output)
        assertTrue(output.contains("[chat] You have 15 minutes to prepare."), output)
        // Loading must not rewrite the user's file, even while the defaults are in force.
        assertEquals(broken, config.readText())
    }

    @Test
    fun `with bounties disabled in the config the board answers that they are`() {
        val game = bountyGame()
        val config = game.file("config/cobblemonmythicaldungeon/bounties/bounty_config.json")
        config.writeText(config.readText().replace("\"enabled\": true", "\"enabled\": false"))

        val output = game.play("/bounty")

        // The config load is logged between the command and its reply, so /bounty reads the edited
        // file before answering.
        assertTrue(output.contains("> /bounty\n[CMD] Loaded bounty config\n[chat] Bounties are currently disabled."), output)
        assertFalse(output.contains("[screen] Bounty Board"), output)
    }
}
