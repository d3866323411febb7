/*
 * Opens the village Eevee's shop through its Shop button and tests the limits of the cart and of
 * confirm. A sale cannot go below what the player holds, even when spread over two lines. A
 * purchase above the balance changes nothing and writes no log. Bonuses come per full required
 * quantity. A wildcard objective counts each line once. The log grows across sessions. Each
 * session's starting balance comes from play's balance argument.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The village shop as in ShopTest: rows at y 42 (Firewood), 70 (Diamond); << 180, < 193, > 220, >> 235; Confirm 330 244. */
class ShopRulesTest {
    /**
     * These steps spawn the NPC, open its dialogue, wait 20 ticks and press Shop.
     */
    private val open = arrayOf("/cmdnpc eevee", "interact eevee", "tick 20", "click 402 151")
    /**
     * The per-player transaction log, named by the default player's id under the game's data
     * directory.
     */
    private val log = "config/cobblemonmythicaldungeon/data/transactions/a01e3843-e521-3998-958a-f459800e4d11.json"

    @Test
    fun `selling goes no lower than what the player holds, and nothing held sells nothing`() {
        // With nothing held, << and < leave the cart empty. After 2 logs are given, three < clicks
        // go to -1, then -2, then stay at -2, and << cannot go past -2 either.
        val output = Game().play(*open, "click 180 42", "click 193 42", "give minecraft:oak_log 2", "click 193 42", "click 193 42", "click 193 42", "click 180 42")

        assertFalse(output.substringBefore("> give").contains("x Firewood"), output)
        assertTrue(output.contains("> click 193 42\n[screen] Shop\n") && output.contains("  -1 x Firewood  <#DDDDDD>\n"), output)
        // Selling 2 Firewood at 2.0 each shows a total of (4), in parentheses because it is paid
        // to the player.
        assertTrue(output.contains("  -2 x Firewood  <#DDDDDD>\n  Balance: 0\n  Total: (4)\n"), output)
        assertFalse(output.contains("-3 x Firewood"), output)
    }

    @Test
    fun `a cart selling one item in two lines is held to what the player holds of it in all`() {
        // The raw confirm payload has two lines of -2 oak_log each, 4 in all against the 3 held,
        // so it is refused.
        val output = Game().play(*open, "give minecraft:oak_log 3", "send cmd:confirm_transaction village_shop 2 minecraft:oak_log -2 minecraft:oak_log -2",
            "balance", "inventory")

        assertTrue(output.contains("[chat] ✖ Not enough oak_log\n"), output)
        // After the refusal the balance is still 0 and all 3 logs are still held.
        assertTrue(output.contains("[balance] 0\n> inventory\n[inventory] 3 minecraft:oak_log\n"), output)
    }

    @Test
    fun `a purchase above the balance is refused and changes nothing`() {
        val game = Game()
        // Selecting Diamond and pressing > puts 1 Diamond at 100 in the cart, which is more than
        // the balance of 50.
        val output = game.play(*open, "click 110 70", "click 220 70", "click 330 244", "balance", "inventory", balance = 50)

        assertTrue(output.contains("> click 330 244\n[chat] ✖ Not enough balance\n> balance\n[balance] 50\n> inventory\n[inventory] \n"), output)
        assertFalse(output.contains("Task Complete"), output)
        // A refused purchase writes no transaction log.
        assertFalse(game.file(log).exists())
    }

    @Test
    fun `a bonus comes per full required quantity bought, and none for a sale`() {
        // First the 2 given diamonds are sold: << goes to -2, the most that is held. Then five >
        // clicks buy 5 diamonds, costing 500 against 500 + 2 × 50 = 600.
        val output = Game().play(*open, "give minecraft:diamond 2", "click 110 70", "click 180 70", "click 330 244",
            "click 220 70", "click 220 70", "click 220 70", "click 220 70", "click 220 70", "click 330 244", "inventory", balance = 500)

        assertTrue(output.contains("> click 330 244\n[chat] ✔ Transaction complete\n[screen] Shop\n"), output)
        // With "buy 2, get 1 emerald", 5 diamonds hold two full pairs, so the bonus is 2 emeralds.
        assertTrue(output.contains("  5 x Diamond  <#DDDDDD>\n    +2x emerald (bonus)  <#FFD700>\n"), output)
        assertTrue(output.contains("[chat] ✔ Transaction complete\nBonus items received: 2x emerald\n"), output)
        assertTrue(output.contains("[inventory] 5 minecraft:diamond, 2 minecraft:emerald\n"), output)
    }

    @Test
    fun `a wildcard objective counts each cart line's quantity once`() {
        val game = Game().apply {
            // The quest's target becomes village_shop:*, which matches any item bought in that
            // shop.
            file("config/cobblemonmythicaldungeon/quests/village.json").apply { writeText(readText().replace("village_shop:minecraft:diamond", "village_shop:*")) }
        }
        // Each confirm buys 1 diamond. If the one cart line were counted twice, the first confirm
        // would already complete "Buy 2 Diamonds".
        val output = game.play(*open, "click 110 70", "click 220 70", "click 330 244", "click 220 70", "click 330 244", balance = 500)

        val (first, second) = output.split("> click 330 244\n").drop(1)
        assertFalse(first.contains("Task Complete"), output)
        assertTrue(second.startsWith("[chat] Task Complete: Village Trader - Buy 2 Diamonds\n"), output)
    }

    @Test
    fun `the log keeps every transaction across sessions`() {
        val game = Game()
        val buy = arrayOf(*open, "click 110 42", "click 220 42", "click 330 244")
        // Both sessions run in the same directory, and each buys one Firewood.
        game.play(*buy, balance = 500)
        game.play(*buy, balance = 500)

        val text = game.file(log).readText()
        assertTrue(text.startsWith("{\n  \"playerUuid\": \"a01e3843-e521-3998-958a-f459800e4d11\",\n  \"playerName\": \"Player\",\n  \"transactions\": [\n"), text)
        // Exactly two oak_log entries show the second session added to the log instead of
        // replacing it.
        assertTrue(Regex("\"shopName\": \"village_shop\",\n      \"itemId\": \"minecraft:oak_log\"").findAll(text).count() == 2, text)
    }
}
