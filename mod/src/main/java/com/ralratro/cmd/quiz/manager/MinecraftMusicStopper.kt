/*
 * Fades the music volume to zero over a set number of client ticks, then stops all music and
 * restores the earlier volume. stopMusic stores the start volume and tick count in the object's
 * fields and registers the object once for end-of-tick callbacks. onEndTick then lowers the volume
 * one step per tick.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_310
import net.minecraft.class_3419
import net.minecraft.class_7172

@Environment(EnvType.CLIENT)
object MinecraftMusicStopper : ClientTickEvents.EndTick {
    /**
     * Set by stopMusic and cleared in onEndTick; while it is true, further calls with a positive
     * duration are ignored.
     */
    private var isFading = false
    private var fadeTicksLeft = 0
    private var fadeTicksTotal = 0
    /**
     * Written back after the music stops, so the player's volume setting survives the fade.
     */
    private var originalVolume = 1.0
    private var registered = false

    fun stopMusic(fadeTimeTicks: Int = 60) {
        ensureRegistered()

        val mc = class_310.method_1551()

        if (fadeTimeTicks <= 0) {
            stopMusicImmediately()
            return
        }

        if (isFading) return

        val musicOption: class_7172<Double> = mc.field_1690.method_45578(class_3419.field_15253)

        originalVolume = musicOption.method_41753()
        // A volume of zero leaves nothing to fade, so no fade starts.
        if (originalVolume <= 0.0) return

        isFading = true
        fadeTicksLeft = fadeTimeTicks
        fadeTicksTotal = fadeTimeTicks
    }


    fun stopMusicImmediately() {
        val mc = class_310.method_1551()
        // останавливает все звуки категории музыки
        mc.method_1483().method_4875(null, class_3419.field_15253)
    }

    /**
     * The flag keeps the callback from being added twice across repeated stopMusic calls.
     */
    private fun ensureRegistered() {
        if (!registered) {
            ClientTickEvents.END_CLIENT_TICK.register(this)
            registered = true
        }
    }

    override fun onEndTick(client: class_310) {
        if (!isFading) return
        if (fadeTicksLeft <= 0) return

        fadeTicksLeft--
        val progress = fadeTicksLeft.toDouble() / fadeTicksTotal
        var newVolume = originalVolume * progress
        if (newVolume < 0.0) newVolume = 0.0


        val musicOption: class_7172<Double> = client.field_1690.method_45578(class_3419.field_15253)
        musicOption.method_41748(newVolume)

        if (fadeTicksLeft <= 0 || newVolume <= 0.0) {
            stopMusicImmediately()
            musicOption.method_41748(originalVolume)
            isFading = false
        }
    }
}
