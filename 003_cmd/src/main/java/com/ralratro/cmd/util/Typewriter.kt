package com.ralratro.cmd.util

import com.ralratro.cmd.npc.music.SoundEvents
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1937
import net.minecraft.class_310
import net.minecraft.class_3419
import net.minecraft.class_746

@Environment(EnvType.CLIENT)
class Typewriter(private val text: String, private val charsPerTick: Int = 4) {
    var index = 0
        private set
    var pause = 0
        private set

    fun tick() {
        if (pause > 0) {
            pause--
            return
        }
        if (finished) return
        var made = 0
        var anyPrinted = false
        while (made < charsPerTick && index < text.length) {
            val c = text[index++]
            made++
            anyPrinted = true
            // Punctuation holds the output for a few ticks
            when (c) {
                '.', '!', '?' -> { pause = 4; break }
                ',', '-' -> { pause = 2; break }
            }
        }
        if (anyPrinted) {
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

    val finished: Boolean
        get() = index >= text.length

    fun finish() { index = text.length; pause = 0 }
}
