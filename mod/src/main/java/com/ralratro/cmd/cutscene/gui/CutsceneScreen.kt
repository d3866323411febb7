package com.ralratro.cmd.cutscene.gui

import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.util.Typewriter
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3419
import net.minecraft.class_437

/**
 * Cutscene screen — full-screen cinematic with typewriter text effect.
 *
 * Fades in a black background, then renders white centered text that types out
 * character by character. Clicking/pressing any key while typing
 * finishes the animation instantly. Once finished, the next click or key press
 * closes the screen.
 */
@Environment(EnvType.CLIENT)
class CutsceneScreen(
    private val cutsceneText: String
) : class_437(class_2561.method_43470("Cutscene")) {

    /**
     * Created in method_25426, so it exists before any tick, render or input on this screen.
     */
    private lateinit var typewriter: Typewriter
    // Fade-in progress (0-20 ticks = 1 second)
    private var fadeInTicks = 0
    private companion object {
        /**
         * 20 ticks is one second at the standard 20 ticks per second.
         */
        const val FADE_IN_DURATION = 20
        /**
         * Characters revealed per tick, passed to Typewriter.
         */
        const val TYPEWRITER_SPEED = 2
    }

    override fun method_25426() {
        super.method_25426()
        typewriter = Typewriter(cutsceneText, charsPerTick = TYPEWRITER_SPEED)
        // Re-running init restarts both the fade and the typing.
        fadeInTicks = 0
    }

    override fun method_25393() {
        super.method_25393()
        // Typing waits for the fade. The tick that reaches 20 returns without typing.
        if (fadeInTicks < FADE_IN_DURATION) {
            fadeInTicks++
            return
        }
        // The callback plays the typing sound at the player. It does nothing when there is no
        // player or world.
        typewriter.tick { 
            val client = class_310.method_1551()
            val player = client.field_1724 ?: return@tick
            val world = player.method_37908() ?: return@tick
            world.method_8486(
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                SoundEvents.UI_TYPING,
                class_3419.field_15250,
                1f,
                1f,
                false
            )
        }
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Fade-in: linear 0 → 255 over FADE_IN_DURATION ticks
        val alpha = if (fadeInTicks < FADE_IN_DURATION) {
            (fadeInTicks.toFloat() / FADE_IN_DURATION * 255).toInt()
        } else {
            255
        }
        // Alpha goes in the top byte over black. For example, tick 10 gives alpha 127, colour
        // 0x7F000000.
        val bgColor = (alpha shl 24) or 0x000000
        ctx.method_25294(0, 0, field_22789, field_22790, bgColor)

        // Render typewriter text after fade-in completes
        if (fadeInTicks >= FADE_IN_DURATION) {
            renderText(ctx)
        }
    }

    private fun renderText(ctx: class_332) {
        val client = class_310.method_1551()
        val font = client.field_1772
        val text = typewriter.currentText()

        // Layout below is in units of this scale.
        val scale = 2.5f
        ctx.method_51448().method_22903()
        ctx.method_51448().method_22905(scale, scale, 1f)

        // Scaled coordinates
        val scaledWidth = (field_22789 / scale).toInt()
        val scaledHeight = (field_22790 / scale).toInt()

        // Word-wrap text across multiple lines
        val lines = font.method_1728(class_2561.method_43470(text), scaledWidth - 40)

        // Center vertically
        val lineHeight = font.field_2000
        // Lines wrap at the scaled width minus 40 (20 units each side) and are centred as a block.
        // For example, 3 lines of height 9 in a scaled height of 192 start at y 82.
        val totalTextHeight = lines.size * lineHeight
        val startY = (scaledHeight - totalTextHeight) / 2

        lines.forEachIndexed { i, line ->
            val lineWidth = font.method_30880(line)
            val x = (scaledWidth - lineWidth) / 2
            val y = startY + i * lineHeight
            ctx.method_35720(font, line, x, y, 0xFFFFFF)
        }

        ctx.method_51448().method_22909()
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // During the fade a click neither finishes the text nor is consumed; it falls through to
        // the default handling.
        if (fadeInTicks >= FADE_IN_DURATION && !typewriter.finished) {
            // First click finishes the text
            typewriter.finish()
            return true
        }
        if (typewriter.finished) {
            // Second click closes
            method_25419()
            return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        // A key closes the screen only once typing is finished. Before that it is always consumed,
        // and it finishes the text only after the fade.
        if (typewriter.finished) {
            method_25419()
            return true
        }
        if (!typewriter.finished) {
            // While fading in a key waits, as a click does
            if (fadeInTicks >= FADE_IN_DURATION) typewriter.finish()
            return true
        }
        return super.method_25404(keyCode, scanCode, modifiers)
    }

    override fun method_25422(): Boolean = true

    override fun method_25421(): Boolean = false

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // No background blur needed — we render our own black fill
    }
}
