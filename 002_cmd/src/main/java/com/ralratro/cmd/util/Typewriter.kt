package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
class Typewriter(private val text: String, private val charsPerTick: Int = 4) {

    var index: Int = 0
        private set

    var pause: Int = 0
        private set

    val finished: Boolean
        get() = index >= text.length

    fun tick(onChar: (Char) -> Unit) {
        if (pause > 0) {
            pause -= 1
            return
        }

        var processed = 0
        while (processed < charsPerTick && index < text.length) {
            val c = text[index]
            index += 1
            processed += 1
            onChar(c)

            // Punctuation stops this tick and waits a few ticks before continuing
            when (c) {
                '.', '!', '?' -> {
                    pause = 4
                    return
                }
                ',', '-' -> {
                    pause = 2
                    return
                }
            }
        }
    }

    fun currentText(): String = text.take(index)

    fun finish() {
        index = text.length
        pause = 0
    }
}
