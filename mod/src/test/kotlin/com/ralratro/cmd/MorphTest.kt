/*
 * Each test catches species and morphs with /morph, then reads the host's printed lines for
 * hitbox, effects, sounds, hits and renders. Catching a species first is what lets the player
 * morph into it. Tests split the output on the echoed "> command" lines to compare state before
 * and after a step. The checks cover size on server and client, type passives, per-player passive
 * state, the space check, rendering on each client, and the pose round trip between client and
 * server.
 */
package com.ralratro.cmd

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MorphTest {
    @Test
    fun `morphing into a seen species takes its size on both sides, and clear gives it back`() {
        val output = Game().play("catch pikachu", "/morph pikachu", "hitbox", "/morph clear", "hitbox")

        assertTrue(output.contains("[chat] Morphed into Pikachu!\n"), output)
        // The UUID belongs to the session's default player, named Player, and the same id names
        // that player's transaction log in the shop tests.
        assertTrue(output.contains("Morph of a01e3843-e521-3998-958a-f459800e4d11: Pikachu (0.5 x 0.6), pose STAND"), output)
        assertTrue(output.contains("[hitbox] Player: 0.5 x 0.6 on the server, 0.5 x 0.6 on the client"), output)
        assertTrue(output.contains("[chat] Morph cleared!\n"), output)
        assertTrue(output.contains("Morph of a01e3843-e521-3998-958a-f459800e4d11 cleared"), output)
        // A size of 0.6 x 1.8 is the player's size with no morph, so clearing the morph restores
        // it on both server and client.
        assertTrue(output.contains("[hitbox] Player: 0.6 x 1.8 on the server, 0.6 x 1.8 on the client"), output)
    }

    @Test
    fun `an unseen or unknown species is refused`() {
        val output = Game().play("/morph pikachu", "/morph missingno", "hitbox")

        assertTrue(output.contains("[chat] You haven't encountered Pikachu yet!"), output)
        assertTrue(output.contains("[chat] Pokémon not found: missingno"), output)
        // Neither refusal changes the hitbox, so it stays at the player's own size.
        assertTrue(output.contains("[hitbox] Player: 0.6 x 1.8 on the server"), output)
    }

    @Test
    fun `the type passive acts on ticks and goes with the morph`() {
        val output = Game().play("catch pikachu", "/morph pikachu", "effects", "/morph clear", "effects")

        // The part before "> /morph clear" holds the morphed state and the part after holds the
        // cleared state. If the clear were never echoed, the destructuring would throw.
        val (morphed, cleared) = output.split("> /morph clear")
        // A movement speed of 0.14 over a base of 0.1 is the electric passive's boost, printed
        // right under its effect.
        assertTrue(morphed.contains("[effect] cobblemon-mythical-dungeon:electric_passive_effect\n[attribute] generic.movement_speed 0.14 (base 0.1)"), output)
        assertFalse(cleared.contains("[effect]") || cleared.contains("[attribute]"), output)
    }

    @Test
    fun `fighting mines faster only with an empty hand`() {
        val output = Game().play("catch machop", "/morph machop", "effects", "give stone", "effects")

        // Before "give stone" the hand is empty: the barrel open sound plays and break speed is
        // 3.0 over a base of 1.0. After the give, the barrel close sound plays and the break speed
        // attribute is gone.
        val (emptyHand, holding) = output.split("> give stone")
        assertTrue(emptyHand.contains("[sound] minecraft:block.barrel.open"), output)
        assertTrue(emptyHand.contains("[attribute] player.block_break_speed 3.0 (base 1.0)"), output)
        assertTrue(holding.contains("[sound] minecraft:block.barrel.close"), output)
        assertFalse(holding.contains("block_break_speed"), output)
    }

    @Test
    fun `each morphed player keeps the state of its own passive, another player's hand or hit does not toggle it`() {
        val output = Game().play(
            "catch machop", "catch geodude", "catch cubone", "catch axew",
            "as Alex catch machop", "as Alex catch geodude", "as Alex catch cubone", "as Alex catch axew",
            "/morph machop", "as Alex /morph machop", "as Alex give minecraft:iron_shovel", "tick 5",
            "give minecraft:iron_pickaxe", "/morph geodude", "as Alex /morph geodude", "tick 5",
            "/morph cubone", "as Alex /morph cubone", "tick 5",
            "/morph axew", "as Alex /morph axew", "arrow", "tick 10", "effects",
        )

        // fighting (Player bare-handed, Alex holding a shovel), rock (Player's pickaxe), ground (Alex's shovel), dragon (Player hit)
        val ticks = output.split("> tick ").drop(1).map { it.substringBefore("\n> ") }
        // There are four "> tick " commands (three tick 5 and one tick 10). Dropping the text
        // before the first leaves four chunks, each cut at the next echoed command.
        assertEquals(4, ticks.size, output)
        // A passive switching on or off plays a sound, as the barrel sounds do in the fighting
        // test. A silent tick therefore means neither player's passive flipped because of the
        // other player's hand or hit.
        ticks.forEach { assertFalse(it.contains("[sound]"), output) }
        // The dragon growl must come inside the arrow step, straight after Player's 2.0 damage,
        // not in the ticks that follow.
        assertTrue(output.contains("> arrow\n[hit] Player: health 20.0 -> 18.0\n[sound] minecraft:entity.ender_dragon.growl\n"), output)
        assertTrue(output.contains("[effect] cobblemon-mythical-dungeon:dragon_attack_speed_effect\n"), output)
    }

    @Test
    fun `a morph refused for want of space keeps the current morph's passive`() {
        // A block at y 66, two above the player's feet at 64, leaves room for Pikachu's 0.6 height
        // but not for Steelix, so the second morph is refused.
        val output = Game().play("catch pikachu", "catch steelix", "/morph pikachu", "block 0 66 0", "/morph steelix", "effects", "hitbox")

        val refused = output.substringAfter("> /morph steelix\n")
        // startsWith makes the refusal the first line printed after the command.
        assertTrue(refused.startsWith("[chat] Not enough space to morph here!\n"), output)
        assertTrue(refused.contains("[effect] cobblemon-mythical-dungeon:electric_passive_effect\n"), output)
        assertTrue(refused.contains("[hitbox] Player: 0.5 x 0.6 on the server"), output)
    }

    @Test
    fun `a flying secondary type gives the flying passive`() {
        val output = Game().play("catch pidgey", "/morph pidgey", "effects")

        assertTrue(output.contains("[effect] cobblemon-mythical-dungeon:flying_passive_effect"), output)
        // Only the secondary flying type's passive is given; no normal passive appears with it.
        assertFalse(output.contains("normal_passive_effect"), output)
    }

    @Test
    fun `steel shrugs off arrows and fairy arrows hit harder`() {
        val output = Game().play(
            "catch steelix", "catch clefairy",
            "arrow", "shoot",
            "/morph steelix", "arrow",
            "/morph clefairy", "shoot",
        )

        // Before any morph, arrows deal 2.0 in both directions: Player goes from 20 to 18, and so
        // does the zombie Player shoots.
        assertTrue(output.contains("> arrow\n[hit] Player: health 20.0 -> 18.0\n> shoot\n[hit] zombie: health 20.0 -> 18.0\n"), output)
        assertTrue(output.contains("> arrow\n[hit] Player is not hurt\n"), output)
        // As Clefairy, Player's arrow deals 2.8, which is 1.4 times the unmorphed 2.0.
        assertTrue(output.contains("> shoot\n[hit] zombie: health 20.0 -> 17.2\n"), output)
    }

    @Test
    fun `a creative player is not hurt by arrows without the steel passive either`() {
        val output = Game().play("creative", "arrow", "creative", "arrow")

        // The first creative turns creative mode on and the arrow does no harm. The second turns
        // it off, and the arrow deals 2.0.
        assertTrue(output.contains("> creative\n> arrow\n[hit] Player is not hurt\n> creative\n> arrow\n[hit] Player: health 20.0 -> 18.0\n"), output)
    }

    @Test
    fun `every client draws a morphed player as its Pokemon, in its pose, with its label and shadow, and as a player once cleared`() {
        val output = Game().play("catch pikachu", "as Alex catch gastly", "as Alex /morph gastly shiny", "/morph pikachu",
            "look", "swim", "look", "/morph clear", "look")

        // Splitting on "> look\n" gives the text before the first look plus one part after each of
        // the three looks. drop(1) leaves the morphed, swimming and cleared views, in that order.
        val (morphed, swimming, cleared) = output.split("> look\n").drop(1)
        // Player's own label is hidden and Alex's is shown. Shadows follow the form: 0.25 for
        // Pikachu, 0.4 for Gastly, and 0.5 for an unmorphed player. The shiny aspect appears in
        // the name.
        assertTrue(morphed.startsWith("[render] Player as Pikachu pose STAND, not walking, not flying at 0.0 64.0 0.0, label hidden, shadow 0.25\n" +
            "[render] Alex as Gastly (shiny) pose STAND, not walking, not flying at 0.0 64.0 0.0, label shown, shadow 0.4\n"), output)
        assertTrue(swimming.startsWith("[render] Player as Pikachu pose SWIM"), output)
        assertTrue(cleared.startsWith("[render] Player as a player at 0.0 64.0 0.0, label hidden, shadow 0.5\n[render] Alex as Gastly"), output)
    }

    @Test
    fun `a pose change goes to the server and back into the client's morph`() {
        val output = Game().play("catch squirtle", "/morph squirtle", "swim", "swim")

        // The first swim is logged as SWIM and the second as STAND. Each is logged by the render
        // side once the pose has come back from the server.
        assertTrue(output.contains("> swim\nINFO CMD-MorphRender - Morph of a01e3843-e521-3998-958a-f459800e4d11: pose SWIM\n"), output)
        assertTrue(output.contains("> swim\nINFO CMD-MorphRender - Morph of a01e3843-e521-3998-958a-f459800e4d11: pose STAND\n"), output)
    }
}
