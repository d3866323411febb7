package com.ralratro.cmd.quest.gui

import com.ralratro.cmd.quest.QuestProgress
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_332

/**
 * Draws a quest slot's progress: the parts done out of all parts, with a bar along the bottom of the slot.
 * Green once every reward is claimed, yellow while a finished part waits for its claim, grey otherwise.
 */
@Environment(EnvType.CLIENT)
object QuestProgressRenderer {
    private const val BAR_WIDTH = 44
    private const val BAR_HEIGHT = 3

    fun render(context: class_332, x: Int, y: Int, slotHeight: Int, progress: QuestProgress, partCount: Int) {
        val font = class_310.method_1551().field_1772
        // The value is clamped so the bar never overruns. For example, 4 done of 3 parts shows
        // 3/3.
        val done = progress.partsCompleted.coerceIn(0, partCount)
        val color = when {
            progress.allRewardsClaimed(partCount) -> 0x55FF55
            (0 until partCount).any { progress.isPartCompleted(it) && !progress.isPartRewardClaimed(it) } -> 0xFFFF55
            else -> 0xAAAAAA
        }

        val barX = x + 6
        val barY = y + slotHeight - BAR_HEIGHT - 5
        context.method_25294(barX, barY, barX + BAR_WIDTH, barY + BAR_HEIGHT, 0xFF333333.toInt())
        // This avoids dividing by zero for a quest with no parts.
        if (partCount > 0) {
            // Integer division sets the width, so 1 of 3 parts fills 14 of 44 pixels. OR-ing in
            // 0xFF000000 makes the RGB colour opaque.
            context.method_25294(barX, barY, barX + BAR_WIDTH * done / partCount, barY + BAR_HEIGHT, 0xFF000000.toInt() or color)
        }

        val text = "$done/$partCount"
        // The text is right-aligned to the bar's end, one pixel above it.
        context.method_51433(font, text, barX + BAR_WIDTH - font.method_1727(text), barY - font.field_2000 - 1, color, true)
    }
}
