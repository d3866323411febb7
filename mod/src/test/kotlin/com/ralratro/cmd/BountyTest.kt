/*
 * Helpers that build a game with a freshly generated bounty board and read its saved state, plus
 * tests of the board screen, claiming, battles, payouts, admin commands and tick-driven refresh.
 * slotOf turns a definition id into a slot number, and paper turns a slot into screen coordinates.
 * For example, slot 3 is drawn at 111 + 2 × 86 = 283, giving "283 84".
 */
package com.ralratro.cmd

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A game whose first session has generated the board from the example definitions (4 bounties, in random slots). */
fun bountyGame(): Game {
    val game = Game()
    // Deleting the saved data and the config makes the empty play() below generate a new board and
    // write a default config.
    game.file("config/cobblemonmythicaldungeon/data").deleteRecursively()
    game.file("config/cobblemonmythicaldungeon/bounties/bounty_config.json").delete()
    // A session with no commands, run only so that generation and saving happen.
    game.play()
    return game
}

/**
 * Reads the file fresh on each call, so it reflects what the last session saved. slotOf scans its
 * slots array, skips nulls and adds 1 to the index: a definition at index 2 is slot 3, and a
 * missing one gives 0.
 */
fun Game.board(): JsonObject =
    JsonParser.parseString(file("config/cobblemonmythicaldungeon/data/bounties/board_state.json").readText()).asJsonObject

/** The board slot (1-based) holding the definition. */
fun Game.slotOf(definitionId: String): Int =
    board().getAsJsonArray("slots").indexOfFirst { !it.isJsonNull && it.asJsonObject["definitionId"].asString == definitionId } + 1

/** Where the paper of that slot is drawn on the board screen (4 bounties, one row). */
fun paper(slot: Int) = "${111 + (slot - 1) * 86} 84"

class BountyTest {
    @Test
    fun `the board shows the bounties, a hovered slot its tooltip, and it is restored on start`() {
        val game = bountyGame()
        val slot = game.slotOf("forest_guardian")

        // Hovering the forest_guardian paper prints its tooltip; each line's colour appears as
        // <#RRGGBB> after the line.
        val output = game.play("/bounty", "hover ${paper(slot)}")

        // The second session logs that it restored the board saved by the first.
        assertTrue(output.contains("Restored bounty board state"), output)
        // Exactly four of the saved slots hold a bounty; the rest are null.
        assertEquals(4, game.board().getAsJsonArray("slots").count { !it.isJsonNull })
        assertTrue(output.contains("[screen] Bounty Board\n  BOUNTY BOARD  <#FFD700>\n"), output)
        assertTrue(output.contains(
            "  [D] Forest Guardian  <#00AD23>\n  A Pinsir that guards the old  <#CCCCCC>\n  forest.  <#CCCCCC>\n" +
                "  Team:  <#FFFF55>\n  Pinsir  <#AAAAAA>\n  Biome: Forest  <#FFAA00>\n  You are in: Plains\n" +
                "  Status: Available  <#55FF55>\n  Rewards:   <#55FFFF>\n  1200\n  (item cobblemon-mythical-dungeon:ember)\n  x4\n" +
                "  Click to claim!  <#55FFFF>\n"
        ), output)
    }

    @Test
    fun `clicking a slot claims it, a second claim is refused, info shows the ticket and cancel drops it`() {
        val game = bountyGame()
        val slot = game.slotOf("rattata_gang")

        // slot % 4 + 1 picks another of the four slots: slot 4 gives 1, and slot 2 gives 3.
        val output = game.play("/bounty", "click ${paper(slot)}", "/bounty claim ${slot % 4 + 1}", "/bounty info", "/bounty cancel", "/bounty info")

        assertTrue(output.contains("[chat] You are the primary claimant!"), output)
        assertTrue(output.contains("  ★ Ticket: Rattata Gang [PREPARING]\n  Time: 1"), output) // 15m, less what has passed
        assertTrue(output.contains("[chat] You already have an active bounty ticket!"), output)
        assertTrue(output.contains("[chat] Bounty: Rattata Gang\n[chat] Status: Preparing\n[chat] ★ Primary Claimant (Full reward)\n"), output)
        assertTrue(output.contains("[chat] Your bounty ticket has been cancelled.\n> /bounty info\n[chat] You don't have an active bounty ticket."), output)
    }

    @Test
    fun `a bounty battle is started in the right biome, the winner is paid and a later winner gets the share`() {
        val game = bountyGame()
        val slot = game.slotOf("forest_guardian")

        // balance = 100 gives both players 100 to start with. The first start fails in Plains.
        // After moving to Forest both players start; the player wins first and gets the full
        // reward, and Alex wins later and gets the smaller share.
        val output = game.play(
            "catch pikachu 20", "as Alex catch eevee 20",
            "/bounty claim $slot", "as Alex /bounty claim $slot", "/bounty start",
            "biome minecraft:forest", "/bounty start", "as Alex /bounty start",
            "battle win", "as Alex battle win", "balance", "inventory", "as Alex balance", "as Alex inventory",
            balance = 100,
        )

        assertTrue(output.contains("[chat] You must be in a Forest biome to start this bounty!\n[chat] Current biome: Plains"), output)
        // The single Pinsir spawns centred at x 0.0, four blocks along z.
        assertTrue(output.contains("[chat] Bounty Battle Started!\n[world] + Pinsir at 0.0 64.0 4.0 (level 22"), output)
        assertTrue(output.contains(
            "> battle win\n[chat] Bounty Complete! Reward: 1200 Pokedollars, 4x ember\n" +
                "[chat] Player completed the Tier D bounty: Forest Guardian!\n"
        ), output)
        assertTrue(output.contains("[chat Alex] Bounty Complete! Reward: 300 Pokedollars, 1x ember\n[chat Alex] The bounty was already completed by another hunter."), output)
        // The player has 100 + 1200 = 1300 and Alex has 100 + 300 = 400, holding 4 and 1 ember
        // respectively.
        assertTrue(output.contains("[balance] 1300.0\n> inventory\n[inventory] 4 cobblemon-mythical-dungeon:ember"), output)
        assertTrue(output.contains("[balance] 400.0\n> as Alex inventory\n[inventory] 1 cobblemon-mythical-dungeon:ember"), output)
        // Item rewards go to the inventory; no ember is dropped into the world.
        assertFalse(output.contains("[world] + 1 cobblemon-mythical-dungeon:ember"), output)
    }

    @Test
    fun `a team of two stands side by side in front of the player`() {
        val game = bountyGame()

        val output = game.play("catch pikachu 20", "/bounty claim ${game.slotOf("rattata_gang")}", "/bounty start")

        // The two Rattata stand 2.6 apart at x −1.3 and 1.3, mirrored about the x 0.0 where a lone
        // Pinsir appears.
        assertTrue(output.contains("[chat] Bounty Battle Started!\n[world] + Rattata at -1.3 64.0 4.0 (level 18)\n[world] + Rattata at 1.3 64.0 4.0 (level 18)\n"), output)
    }

    @Test
    fun `admin commands refresh, generate, reload and show the board, a lower level is refused`() {
        val game = bountyGame()

        // Refresh fills empty slots, generate D adds a D-tier bounty, and reload rereads the four
        // definitions; status then counts 9 bounties and the one ticket. Force refresh replaces
        // every slot, which leaves the ticket Expired.
        val output = game.play(
            "/bounty claim 1", "/bounty admin refresh", "/bounty admin generate D", "/bounty admin reload",
            "/bounty admin status", "/bounty admin forcerefresh", "/bounty info",
        )
        // level = 2 is too low for the admin commands, so the command is not even recognised.
        val refused = game.play("/bounty admin status", level = 2)

        assertTrue(output.contains("[chat] Bounty board refreshed (empty slots filled)."), output)
        assertTrue(output.contains("[chat] Generated bounty: Forest Guardian (D)"), output)
        assertTrue(output.contains("[chat] Bounty definitions reloaded. Loaded 4 definitions."), output)
        assertTrue(output.contains("[chat] Active bounties: 9\n[chat] Active tickets: 1\n[chat] Definitions loaded: 4\n"), output)
        assertTrue(output.contains("[chat] Bounty board force refreshed (all slots replaced)."), output)
        assertTrue(output.contains("[chat] Status: Expired"), output)
        assertTrue(refused.contains("[chat] Unknown or incomplete command"), refused)
        assertFalse(refused.contains("Active bounties"), refused)
    }

    @Test
    fun `ticks refresh the board after its interval and expire tickets, stopping saves`() {
        val game = bountyGame()
        game.play("/bounty claim 1")
        val state = game.file("config/cobblemonmythicaldungeon/data/bounties/board_state.json")
        // Backdating every refresh, claim and spawn time puts the refresh interval and the ticket
        // lifetime long in the past.
        state.writeText(state.readText().replace(Regex("\"(lastRefreshTime|claimTime|spawnTime)\": \"[^\"]+\""), "\"$1\": \"2020-01-01T00:00:00Z\""))

        val output = game.play("tick 20", "/bounty info")

        assertTrue(output.contains("[chat] Status: Expired"), output)
        val board = game.board()
        assertEquals("EXPIRED", board.getAsJsonArray("tickets")[0].asJsonObject["status"].asString)
        // ISO timestamps in one format compare correctly as strings, so a value above "2021" was
        // written during this run.
        assertTrue(board["lastRefreshTime"].asString > "2021", board.toString())
        // No slot keeps a backdated spawn time, so every bounty was replaced. Because the saved
        // file shows this, stopping the session wrote the state.
        assertTrue(board.getAsJsonArray("slots").none { !it.isJsonNull && it.asJsonObject["spawnTime"].asString < "2021" }, board.toString())
    }
}
