/*
 * Opens the village shop through the Eevee's Shop button and checks what the screen shows and what
 * confirm does. A locked shop shows the NPC's locked line, and an unknown shop id gives a chat
 * error. Rows can be selected and their quantities set, names show tooltips, the cart lists lines
 * with bonuses and a total, and pages turn. Confirm moves the balance and inventory, grants bonus
 * items, writes to the per-player log and advances the Village Trader objectives in order.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The village Eevee's Shop button (402 151) opens "village_shop": Firewood (oak log), Emerald, Diamond (buy 2, get an
 *  emerald) in rows at y 42, 56, 70. The selected row's controls: << 180, < 193, > 220, >> 235; Confirm 330 244, Clear 380 244. */
class ShopTest {
    private val open = arrayOf("/cmdnpc eevee", "interact eevee", "tick 20", "click 402 151")

    @Test
    fun `the Shop button opens the shop's rows, a locked shop the NPC's locked line, an unknown shop a chat error`() {
        val output = Game().play(*open)
        // This NPC is spawned with level 5 and shiny, and its Shop click shows the locked line
        // instead of the shop.
        val locked = Game().play("/cmdnpc eevee 5 shiny", "interact eevee", "tick 20", "click 402 151", "tick 20")
        val unknown = Game().apply {
            // Renaming the shop id in the dialogue to market points the Shop button at a shop that
            // does not exist.
            file("config/cobblemonmythicaldungeon/dialogues/eevee.json").apply { writeText(readText().replace("village_shop", "market")) }
        }.play(*open)

        assertTrue(output.contains("[screen] Shop\n  Village Shop\n  (item minecraft:oak_log)\n  Firewood\n  (item minecraft:emerald)\n" +
            "  Emerald\n  (item minecraft:diamond)\n  Diamond\n"), output)
        assertTrue(locked.contains("[screen] NPC Dialogue\n  (portrait eevee)\n  Shop  <#FFFF55>\n  Eevee: Come back once you have taken your First\n  Steps.\n"), locked)
        assertTrue(unknown.contains("> click 402 151\n[chat] Shop 'market' not found.\n"), unknown)
    }

    @Test
    fun `rows are selected, quantities set, the cart lists lines and bonuses, names show tooltips, pages turn`() {
        // Hovering Diamond's name shows its tooltip. >, >> and < bring Diamond to 1, then 11, then
        // 10. << sets Firewood to -3, all that is held, and < cannot go lower. Clear (380 244)
        // then empties the cart.
        val output = Game().play(*open, "give minecraft:oak_log 3", "hover 110 70", "click 110 70", "click 220 70", "click 235 70",
            "click 193 70", "click 110 42", "click 180 42", "click 193 42", "click 380 244", balance = 500)

        assertTrue(output.contains("  Diamond\n  Hard as rock, bright as day.  <#CCCCCC>\n  Buy: 100\n  Sell: 50\n  Bonus:   <#FFD700>\n" +
            "  Buy 2, get \n  1x\n  (item minecraft:emerald)\n"), output)
        // 10 diamonds at 100 cost 1000, minus 3 Firewood sold at 2, giving a total of 994. 10 / 2
        // gives 5 bonus emeralds.
        assertTrue(output.contains("  10 x Diamond  <#DDDDDD>\n    +5x emerald (bonus)  <#FFD700>\n  -3 x Firewood  <#DDDDDD>\n" +
            "  Balance: 500\n  Total: 994\n"), output)
        assertTrue(output.substringAfter("> click 380 244").contains("  No items in cart  <#777777>\n  Balance: 500\n  Total: 0\n"), output)

        val paged = Game().apply {
            // Thirteen stone items fill more than the first page, which holds twelve; the 13th
            // moves to page 2.
            val stones = (1..13).joinToString(",") {
                """{"material": "minecraft:stone", "quantity": 1, "customName": "Stone $it", "lore": [], "buyPrice": 1.0, "sellPrice": 0.0, "bonusReward": null}"""
            }
            // Overwrites the village shop with these stones and no required quest.
            file("config/cobblemonmythicaldungeon/shops/village_shop.json").writeText("""{"name": "village_shop", "requiredQuest": null, "items": [$stones]}""")
        }.play(*open, "click 175 210")
        assertTrue(paged.contains("  Stone 12\n") && paged.contains("  Page 1/2  <#CCCCCC>\n"), paged)
        assertTrue(paged.substringAfter("> click 175 210").contains("  Stone 13\n") && !paged.substringAfter("> click 175 210").contains("Stone 12"), paged)
    }

    @Test
    fun `confirm buys with the bonus, sells for the price, logs both and advances the shop objectives`() {
        val game = Game()
        // The first confirm buys 2 diamonds for 200, taking the balance from 500 to 300 and giving
        // 1 emerald. The second sells 3 Firewood at 2, taking it to 306.
        val output = game.play(*open, "give minecraft:oak_log 3", "click 110 70", "click 220 70", "click 220 70", "click 330 244",
            "click 110 42", "click 180 42", "click 330 244", "balance", "inventory", balance = 500)

        // A single confirm completes two tasks in a row, "Buy 2 Diamonds" and "Spend 200", and
        // each one announces the next.
        assertTrue(output.contains("> click 330 244\n[chat] Task Complete: Village Trader - Buy 2 Diamonds\n[chat] Next Task: Spend 200 pokedollars\n" +
            "[chat] Task Complete: Village Trader - Spend 200 pokedollars\n[chat] Next Task: Sell 3 Firewood\n" +
            "[chat] ✔ Transaction complete\nBonus items received: 1x emerald\n"), output)
        assertTrue(output.contains("  Balance: 300\n"), output)
        assertTrue(output.contains("[chat] Village Trader - Trading objectives complete!\n"), output)
        assertTrue(output.contains("[chat] ✔ Transaction complete\n[screen] Shop\n") && output.contains("  Balance: 306\n"), output)
        // The balance command prints 306.0, while the shop screen prints 306.
        assertTrue(output.contains("[balance] 306.0\n> inventory\n[inventory] 2 minecraft:diamond, 1 minecraft:emerald\n"), output)

        val log = game.file("config/cobblemonmythicaldungeon/data/transactions/a01e3843-e521-3998-958a-f459800e4d11.json").readText()
        // The diamond logs its item id as its name, while the oak log logs its custom name
        // Firewood. A sale is logged with a negative quantity.
        assertTrue(log.contains("\"itemId\": \"minecraft:diamond\",\n      \"itemName\": \"diamond\",\n      \"quantity\": 2,\n      \"pricePerUnit\": 100.0,\n" +
            "      \"totalPrice\": 200.0,\n      \"balanceAfter\": 300.0,\n      \"bonusReceived\": {\n        \"itemId\": \"minecraft:emerald\","), log)
        assertTrue(log.contains("\"itemId\": \"minecraft:oak_log\",\n      \"itemName\": \"Firewood\",\n      \"quantity\": -3,\n      \"pricePerUnit\": 2.0,\n" +
            "      \"totalPrice\": 6.0,\n      \"balanceAfter\": 306.0\n"), log)
    }
}
