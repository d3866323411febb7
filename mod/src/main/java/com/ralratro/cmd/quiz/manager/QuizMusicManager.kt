/*
 * Starts and stops the quiz loop on the client, keeping a reference to the FadingLoopSound it last
 * started so it can be faded out later.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414

@Environment(EnvType.CLIENT)
object QuizMusicManager {
    private val mc: class_310 = class_310.method_1551()
    private var loopSound: FadingLoopSound? = null

    fun startLoop() {
        // Zero ticks marks any loop that is already playing as done at once, so the new loop never
        // overlaps it; the new loop starts at full volume.
        stopLoop(0)
        val quizLoopEvent = class_3414.method_47908(
            class_2960.method_60655("cobblemon-mythical-dungeon", "quiz_loop")
        )
        loopSound = FadingLoopSound(quizLoopEvent, 0)
        mc.method_1483().method_4873(loopSound)
    }

    fun stopLoop(fadeTimeTicks: Int = 40) {
        loopSound?.startFadeOut(fadeTimeTicks)
    }
}
