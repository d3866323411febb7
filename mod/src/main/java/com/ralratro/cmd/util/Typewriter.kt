/*
 * Reveals a string a few characters per tick, pausing after punctuation, so callers can show
 * currentText() as it grows. tick moves index and pause forward, and finish jumps to the end and
 * clears any pause.
 */
package com.ralratro.cmd.util

import com.ralratro.cmd.npc.sound.SoundEvents
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1937
import net.minecraft.class_310
import net.minecraft.class_3419
import net.minecraft.class_746

@Environment(EnvType.CLIENT)
class Typewriter(private val text: String, private val charsPerTick: Int = 4) {

    var index: Int = 0
        private set

    var pause: Int = 0
        private set

    val finished: Boolean
        get() = index >= text.length

    /** Reveals the next characters; without [onChar] it plays the typing sound itself, once per tick that printed. */
    fun tick(onChar: ((Char) -> Unit)? = null) {
        // A pending pause uses up the whole tick, so no characters are revealed and no sound
        // plays.
        if (pause > 0) {
            pause -= 1
            return
        }

        var processed = 0
        // With the default of 4, "Hi. Yo" reveals "Hi." in one tick, then waits four ticks before
        // revealing " Yo".
        while (processed < charsPerTick && index < text.length) {
            val c = text[index]
            index += 1
            processed += 1
            onChar?.invoke(c)

            // Punctuation stops this tick and waits a few ticks before continuing
            when (c) {
                '.', '!', '?' -> {
                    pause = 4
                    break
                }
                ',', '-' -> {
                    pause = 2
                    break
                }
            }
        }

        // The sound plays at most once per tick and is skipped if the player or world lookup gives
        // null.
        if (onChar == null && processed > 0) {
            val player: class_746 = class_310.method_1551().field_1724 ?: return
            val world: class_1937 = player.method_37908() ?: return
            world.method_8486(
                player.method_23317(), player.method_23318(), player.method_23321(),
                SoundEvents.UI_TYPING,
                class_3419.field_15256, 1f, 1f, false
            )
        }
    }

    fun currentText(): String = text.take(index)

    fun finish() {
        index = text.length
        pause = 0
    }
}
