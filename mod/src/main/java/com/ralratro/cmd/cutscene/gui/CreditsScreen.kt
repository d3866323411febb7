/*
 * Shows a fixed credits text on an opaque black screen, doubled in size and centred, and closes on
 * the first click or key press. Each frame the render method fills the whole screen and scales
 * drawing by SCALE between a push and its matching pop. It then lays out CREDITS line by line in
 * that scaled coordinate space.
 */
package com.ralratro.cmd.cutscene.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Credits screen — the mod's name and its author in white, centred on black.
 *
 * A click or any key closes it.
 */
@Environment(EnvType.CLIENT)
class CreditsScreen : class_437(class_2561.method_43470("Credits")) {

    private companion object {
        val CREDITS = listOf(
            "Cobblemon Mythical Dungeon",
            "",
            "Made by ralratro",
            "",
            "Thank you for playing!"
        )
        /**
         * Everything is drawn at twice its size, so the layout below works in screen size divided
         * by SCALE.
         */
        const val SCALE = 2.0f
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Alpha FF makes the fill opaque and hides whatever lies behind, which is why the
        // background override below draws nothing.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xFF000000.toInt())

        val font = class_310.method_1551().field_1772
        ctx.method_51448().method_22903()
        ctx.method_51448().method_22905(SCALE, SCALE, 1f)

        // Scaled coordinates, centred vertically
        val scaledWidth = (field_22789 / SCALE).toInt()
        val scaledHeight = (field_22790 / SCALE).toInt()
        // Blank entries still take a line. Example: a screen 480 pixels tall is 240 scaled units,
        // and five lines with a font.field_2000 of 9 take 45, so the first line starts at (240 −
        // 45) / 2 = 97.
        val startY = (scaledHeight - CREDITS.size * font.field_2000) / 2

        CREDITS.forEachIndexed { i, line ->
            ctx.method_27534(font, class_2561.method_43470(line), scaledWidth / 2, startY + i * font.field_2000, 0xFFFFFF)
        }

        // Undoes the scale pushed above, so later drawing does not inherit it.
        ctx.method_51448().method_22909()
    }

    /**
     * Any mouse button closes the screen and returns true, so the click counts as handled.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        method_25419()
        return true
    }

    override fun method_25404(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        method_25419()
        return true
    }

    override fun method_25422(): Boolean = true

    override fun method_25421(): Boolean = false

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // No background blur needed — we render our own black fill
    }
}
