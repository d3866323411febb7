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
class FadingLoopSound(event: class_3414) :
    class_1102(event, class_3419.field_15253, class_5819.method_43047()), class_1117 {
    private var currentVolume = 1.0f
    private var fadeTicksLeft = 0
    private var fadeStep = 0f
    private var done = false

    init {
        field_5446 = true
        field_5451 = 0
        field_5440 = class_1113.class_1114.field_5478
        field_18936 = true
        field_5441 = 1.0f
    }

    fun startFadeOut(ticks: Int) {
        if (ticks <= 0) {
            done = true
            return
        }
        this.fadeTicksLeft = ticks
        this.fadeStep = 1.0f / ticks
    }

    override fun method_4793(): Boolean = done

    override fun method_26273(): Boolean = true

    override fun method_4781(): Float = currentVolume

    override fun method_16896() {
        if (fadeTicksLeft > 0) {
            currentVolume -= fadeStep
            fadeTicksLeft--

            if (currentVolume <= 0f || fadeTicksLeft == 0) {
                currentVolume = 0f
                done = true
            }
        }
    }
}
