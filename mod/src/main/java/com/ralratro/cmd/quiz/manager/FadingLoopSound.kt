/*
 * A looping sound whose volume can ramp up from near silence when it starts and ramp down to
 * silence on request, after which it reports itself done. The constructor sets the starting volume
 * and fade-in step, and each call to method_16896 applies one step of whichever ramp is running.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1102
import net.minecraft.class_1113
import net.minecraft.class_1117
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5819

@Environment(EnvType.CLIENT)
class FadingLoopSound(
    event: class_3414,
    fadeInTicks: Int = 0,
) : class_1102(event, class_3419.field_15253, class_5819.method_43047()), class_1117 {
    private var currentVolume: Float
    private var fadeInTicksLeft: Int
    private val fadeInStep: Float
    private var fadeTicksLeft = 0
    private var fadeStep = 0f
    private var done = false

    init {
        currentVolume = if (fadeInTicks > 0) 0.01f else 1.0f
        fadeInTicksLeft = fadeInTicks
        // With 40 fade-in ticks, the step is (1 - 0.01) / 40 = 0.02475 per tick.
        fadeInStep = if (fadeInTicks > 0) (1.0f - currentVolume) / fadeInTicks else 0.0f
        field_5446 = true
        field_5451 = 0
        field_5440 = class_1113.class_1114.field_5478
        field_18936 = true
        field_5441 = 1.0f
    }

    fun startFadeOut(ticks: Int) {
        // Zero or negative ticks end the sound at once, with no fade.
        if (ticks <= 0) {
            done = true
            return
        }

        // Clearing the fade-in keeps the two ramps from fighting each other.
        fadeInTicksLeft = 0
        fadeTicksLeft = ticks
        // The step comes from the volume at the moment of the call: interrupting a fade-in at 0.5
        // with a 40-tick fade-out lowers the volume by 0.0125 each tick.
        fadeStep = currentVolume / ticks
    }

    override fun method_4793(): Boolean = done

    override fun method_26273(): Boolean = true

    override fun method_4781(): Float = currentVolume

    override fun method_16896() {
        if (fadeInTicksLeft > 0) {
            currentVolume += fadeInStep
            fadeInTicksLeft--
            if (fadeInTicksLeft == 0) {
                // Snapping to exactly 1 removes the rounding error that the summed float steps
                // leave behind.
                currentVolume = 1.0f
            }
        }

        if (fadeTicksLeft > 0) {
            currentVolume -= fadeStep
            fadeTicksLeft--
            if (currentVolume <= 0.0f || fadeTicksLeft == 0) {
                currentVolume = 0.0f
                done = true
            }
        }
    }
}
