package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The example quests: "first_steps" (catch a Pikachu, then hold 3 oak logs) and "trainer_trials" (a water type,
 *  defeat a Charmander, the Stone Age advancement); in the Training category "machop_training" (a Machop with IVs of
 *  50% or more, then 100 EVs). Slot 1 is at 200 60, slot 2 at 260 60. */
class QuestTest {
    /**
     * Only chat lines are kept, in order.
     */
    private fun chat(output: String) = output.lines().filter { it.startsWith("[chat]") }

    @Test
    fun `quests opens the screen with a slot per quest and hovering shows tasks and rewards`() {
        val output = Game().play("/quests", "hover 200 60")

        // Categories are listed first, then each quest's icon with its claimed parts out of its
        // total; Adventure's tab follows.
        assertTrue(output.contains("[screen] Quests\n  Adventure\n  Training\n  Village\n  (item minecraft:oak_log)\n  0/2  <#AAAAAA>\n  (item minecraft:paper)\n  0/1  <#AAAAAA>\n  [Adventure]\n"), output)
        // Hovering slot 1 shows First Steps, its current part, the objective, and the rewards of 2
        // diamonds and 100.
        assertTrue(output.contains("  First Steps  <#FFD700>\n  Catch a Pikachu, then gather wood\n  for the camp.\n  A New Friend  <#FFFF55>\n" +
            "  Catch a Pikachu  <#AAAAAA>\n  Reward:   <#55FFFF>\n  (item minecraft:diamond)\n  x2\n  100\n"), output)
    }

    @Test
    fun `catching, hatching, defeating and holding items advance the objectives`() {
        // Water, then Charmander, advance Trainer Trials. Catching Pikachu finishes part one, the
        // right-click claims it, and the logs finish the quest. ivs=10 counts nothing. EVs of 50
        // plus 60 pass 100 only on the second step.
        val output = Game().play(
            "hatch squirtle", "defeat charmander", "catch pikachu", "/quests", "rightclick 200 60", "give minecraft:oak_log 3",
            "catch machop ivs=10", "catch machop ivs=31", "tick 20", "evs machop attack 50", "tick 20", "evs machop attack 60", "tick 20",
        )

        assertEquals(listOf(
            "[chat] Task Complete: Trainer Trials - Catch or hatch a Water-type Pokemon",
            "[chat] Next Task: Defeat a Charmander",
            "[chat] Task Complete: Trainer Trials - Defeat a Charmander",
            "[chat] Next Task: Get the Stone Age advancement",
            "[chat] First Steps - A New Friend objectives complete!",
            "[chat] Claim your reward with /quests to continue.",
            "[chat] Quest Complete: First Steps! Claim your rewards with /quests.",
            "[chat] Task Complete: Machop Training - Catch or hatch a Machop with IVs of 50% or more",
            "[chat] Next Task: Train a Machop to 100 EVs",
            "[chat] Machop Training - Strength objectives complete!",
            "[chat] Claim your reward with /quests to continue.",
        ), chat(output))
        assertTrue(output.contains("> catch machop ivs=31\n[chat] Task Complete: Machop Training"), output)
        assertTrue(output.contains("> evs machop attack 60\n> tick 20\n[chat] Machop Training - Strength objectives complete!"), output)
    }

    @Test
    fun `an any-species IV objective counts each qualifying catch once`() {
        val game = Game().apply {
            file("config/cobblemonmythicaldungeon/quests/training.json").apply {
                // The target becomes any species and the first amount becomes 2, so two qualifying
                // catches are needed.
                writeText(readText().replace("\"machop:50\"", "\"50\"").replaceFirst("\"amount\": 1", "\"amount\": 2"))
            }
        }
        val output = game.play("catch machop ivs=31", "catch machop ivs=31")

        val (first, second) = output.split("> catch machop ivs=31\n").drop(1)
        assertFalse(first.contains("Task Complete"), output)
        assertTrue(second.startsWith("[chat] Task Complete: Machop Training"), output)
    }

    @Test
    fun `a shop objective naming only the item counts that item bought at the shop`() {
        val game = Game().apply {
            // The objective now names only the item, without the shop prefix.
            file("config/cobblemonmythicaldungeon/quests/village.json").apply { writeText(readText().replace("village_shop:minecraft:diamond", "minecraft:diamond")) }
        }
        // The shop is reached through the NPC's Shop button at 402 151; the balance of 500 pays
        // for the purchase.
        val output = game.play("/cmdnpc eevee", "interact eevee", "tick 20", "click 402 151", "click 110 70", "click 220 70", "click 220 70", "click 330 244", balance = 500)

        assertTrue(output.contains("> click 330 244\n[chat] Task Complete: Village Trader - Buy 2 Diamonds\n"), output)
    }

    @Test
    fun `only the current objective counts, and a part waiting for its claim holds the quest`() {
        // The Charmander defeat comes before it is the current objective, so it is not counted.
        // The logs count nothing while part one waits for its claim, and Squirtle then advances
        // Trainer Trials.
        val output = Game().play("defeat charmander", "hatch pikachu", "catch pikachu", "give minecraft:oak_log 3", "tick 5", "catch squirtle")

        assertEquals(listOf(
            "[chat] First Steps - A New Friend objectives complete!",
            "[chat] Claim your reward with /quests to continue.",
            "[chat] Task Complete: Trainer Trials - Catch or hatch a Water-type Pokemon",
            "[chat] Next Task: Defeat a Charmander",
        ), chat(output))
    }

    @Test
    fun `right-clicking a finished part claims its items and pokedollars and moves on`() {
        val output = Game().play("catch pikachu", "/quests", "rightclick 200 60", "balance", "inventory", "esc", "/quests", "hover 200 60")

        // The balance starts at 0, so 100 is the part's reward.
        assertTrue(output.contains("[balance] 100.0\n"), output)
        assertTrue(output.contains("[inventory] 2 minecraft:diamond, 1 minecraft:enchanted_book (minecraft:sharpness 3)\n"), output)
        // One of two parts is claimed and Firewood is now current.
        assertTrue(output.contains("  1/2  <#AAAAAA>\n"), output)
        assertTrue(output.contains("  Firewood  <#FFFF55>\n  Collect 3 Oak Logs (0/3)  <#AAAAAA>\n"), output)
    }

    @Test
    fun `a claim of a part already claimed is refused and gives nothing`() {
        // The screen still shows the part open while an admin completes the quest with its rewards claimed
        val output = Game().play("catch pikachu", "/quests", "/questcomplete first_steps", "rightclick 200 60", "balance", "inventory")

        assertTrue(output.contains("[chat] Reward already claimed for this part.\n"), output)
        // Nothing is paid: the balance stays 0 and the inventory empty.
        assertTrue(output.contains("[balance] 0\n"), output)
        assertTrue(output.contains("[inventory] \n"), output)
    }

    @Test
    fun `questcomplete sets progress up to an objective, a part or the whole quest, from level 3`() {
        // Part and objective arguments are 0-based and the messages 1-based: "0 1" prints Part 1,
        // Objective 2. The advancement then completes the part.
        val output = Game().play(
            "/questcomplete trainer_trials 0 1", "advancement minecraft:story/mine_stone",
            "/questcomplete first_steps 1 Player", "/quests", "hover 200 60",
        )

        assertTrue(output.contains("[chat] Completed Trainer Trials Part 1, Objective 2 for Player\n"), output)
        assertTrue(output.contains("[chat] Trainer Trials - Trials objectives complete!\n"), output)
        assertTrue(output.contains("[chat] Completed First Steps up to Part 2 for Player\n"), output)
        // Grey #777777 marks the logs objective done, with the part waiting for its claim.
        assertTrue(output.contains("  Firewood  <#FFFF55>\n  Collect 3 Oak Logs  <#777777>\n"), output)
        assertTrue(output.contains("  (Right-click to claim reward)  <#CCCCCC>\n"), output)

        // Level 2 is refused and progress stays 0/2.
        val refused = Game().play("/questcomplete first_steps", "/quests", level = 2)
        assertTrue(refused.contains("[chat] Unknown or incomplete command\n"), refused)
        assertTrue(refused.contains("  0/2  <#AAAAAA>\n"), refused)
    }

    @Test
    fun `questcomplete of an objective or a part the player has passed leaves the current part as it is`() {
        // Completing part 0 after it was claimed leaves Firewood untouched, so the logs still
        // finish the quest.
        val output = Game().play("catch pikachu", "/quests", "rightclick 200 60", "esc", "/questcomplete first_steps 0 0", "/questcomplete first_steps 0",
            "/quests", "hover 200 60", "esc", "give minecraft:oak_log 3")

        assertTrue(output.contains("[chat] Completed First Steps Part 1, Objective 1 for Player\n"), output)
        assertTrue(output.contains("[chat] Completed First Steps up to Part 1 for Player\n"), output)
        assertTrue(output.substringAfter("> /questcomplete").contains("  Firewood  <#FFFF55>\n  Collect 3 Oak Logs (0/3)  <#AAAAAA>\n"), output)
        assertTrue(output.contains("> give minecraft:oak_log 3\n[chat] Quest Complete: First Steps! Claim your rewards with /quests.\n"), output)
    }

    @Test
    fun `questcomplete with no part completes every part with its rewards claimed`() {
        // All parts are marked claimed without paying anything: the balance stays 0.
        val output = Game().play("/questcomplete first_steps", "/quests", "hover 200 60", "balance")

        assertTrue(output.contains("[chat] Fully completed First Steps (all 2 parts) for Player\n"), output)
        assertTrue(output.contains("  2/2  <#55FF55>\n"), output)
        assertTrue(output.contains("  Quest Complete!  <#55FF55>\n"), output)
        assertTrue(output.contains("[balance] 0\n"), output)
    }

    @Test
    fun `progress is saved when the player leaves and read back when they come again`() {
        val game = Game()
        game.play("catch pikachu")

        // The file is named by the player's UUID. partsCompleted 1 with currentPart 0 means part
        // one is done but unclaimed.
        val saved = game.file("config/cobblemonmythicaldungeon/data/quest_progress/a01e3843-e521-3998-958a-f459800e4d11.json").readText()
        assertTrue(saved.contains("\"questId\": \"first_steps\",\n    \"completed\": false,\n    \"currentPart\": 0,\n    \"objectivesCompleted\": 1,\n    \"partsCompleted\": 1,"), saved)

        val output = game.play("/quests", "hover 200 60")
        assertTrue(output.contains("  1/2  <#FFFF55>\n"), output)
        assertTrue(output.contains("  (Right-click to claim reward)  <#CCCCCC>\n"), output)
    }

    @Test
    fun `a progress file that cannot be read is kept aside, not saved over`() {
        val game = Game()
        game.play("catch pikachu")
        val path = "config/cobblemonmythicaldungeon/data/quest_progress/a01e3843-e521-3998-958a-f459800e4d11.json"
        // Dropping the comma makes the JSON unreadable.
        val broken = game.file(path).readText().replaceFirst("\"completed\": false,", "\"completed\": false")
        game.file(path).writeText(broken)

        game.play("/quests")
        // The .bak holds the broken text unchanged.
        assertEquals(broken, game.file("$path.bak").readText())
    }

    @Test
    fun `granting the advancement completes the GET_ACHIEVEMENT objective`() {
        // Water and Charmander come first, making the advancement the current objective.
        val output = Game().play("hatch squirtle", "defeat charmander", "advancement minecraft:story/mine_stone")

        assertTrue(output.contains("[chat] Player has made the advancement [minecraft:story/mine_stone]\n" +
            "[chat] Trainer Trials - Trials objectives complete!\n"), output)
    }

    @Test
    fun `an advancement the player already has is credited when they join`() {
        val game = Game()
        // The advancement is earned before it becomes the current objective, so it is not counted
        // in this session.
        val first = game.play("advancement minecraft:story/mine_stone", "hatch squirtle", "defeat charmander")
        assertFalse(first.contains("Trials objectives complete!"), first)

        // The next session's join credits the advancement the player already has.
        val output = game.play()
        assertTrue(output.contains("[chat] Trainer Trials - Trials objectives complete!\n"), output)
    }

    @Test
    fun `an advancement counts only once all its criteria are obtained`() {
        val game = Game()
        // This replaces the Adventure file with a one-quest category whose only objective is this
        // advancement.
        game.file("config/cobblemonmythicaldungeon/quests/adventure.json").writeText(
            """{"name": "Food", "quests": [{"id": "diet", "title": "Diet", "description": "Eat well.", "icon": "minecraft:paper",
              "parts": [{"partIndex": 0, "partTitle": "Meals", "objectives": [{"type": "GET_ACHIEVEMENT",
              "target": "minecraft:husbandry/balanced_diet", "description": "A Balanced Diet", "amount": 1}], "reward": ""}]}]}"""
        )
        // With only the apple criterion the advancement is not made. Bread completes it, and only
        // then does the quest advance.
        val output = game.play("advancement minecraft:husbandry/balanced_diet apple", "tick", "advancement minecraft:husbandry/balanced_diet bread")

        assertEquals(listOf(
            "[chat] Player has made the advancement [minecraft:husbandry/balanced_diet]",
            "[chat] Diet - Meals complete!",
        ), chat(output))
    }
}
