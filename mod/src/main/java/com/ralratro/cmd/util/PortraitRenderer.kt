package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * Draws a speaker's portrait: textures/gui/portraits/<portraitId>.png, 50 × 50, top-left at (x, y).
 * Nothing is drawn when the texture is missing.
 */
@Environment(EnvType.CLIENT)
object PortraitRenderer {
    private const val PORTRAIT_SIZE = 50

    fun draw(context: class_332, portraitId: String, x: Int, y: Int) {
        val portrait = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/portraits/$portraitId.png")

        val rm = class_310.method_1551().method_1478()
        // The resource manager is queried on every draw call. A portrait with no texture draws
        // nothing.
        if (!rm.method_14486(portrait).isPresent) return

        // Region and texture size are both 50, so the whole file is drawn at 1:1. A larger image
        // would be cropped to its top-left 50 × 50.
        context.method_25290(portrait, x, y, 0f, 0f, PORTRAIT_SIZE, PORTRAIT_SIZE, PORTRAIT_SIZE, PORTRAIT_SIZE)
    }
}
