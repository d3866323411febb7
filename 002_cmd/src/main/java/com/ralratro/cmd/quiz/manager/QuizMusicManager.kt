package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414

/**
 * Manages looping quiz background music with fade transitions.
 */
@Environment(EnvType.CLIENT)
object QuizMusicManager {
    private val mc: class_310 = class_310.method_1551()
    private var loopSound: FadingLoopSound? = null

    /**
     * Start quiz theme loop (is safe to call multiple times).
     */
    fun startLoop() {
        stopLoop(0) // stop any previous loop immediately to avoid duplicates

        val event = class_3414.method_47908(
            class_2960.method_60655("cobblemon-mythical-dungeon", "quiz_loop")
        )
        loopSound = FadingLoopSound(event)
        mc.method_1483().method_4873(loopSound)
    }

    /**
     * Stops the quiz music using a fade-out.
     * @param fadeTimeTicks How many ticks it takes to fade out
     */
    fun stopLoop(fadeTimeTicks: Int = 40) {
        loopSound?.startFadeOut(fadeTimeTicks)
    }
}
