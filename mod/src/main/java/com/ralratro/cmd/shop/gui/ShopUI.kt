package com.ralratro.cmd.shop.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2960

/**
 * Shared data contracts and layout helpers for the Shop UI.
 */
@Environment(EnvType.CLIENT)
object ShopUI {
    // Box size
    const val BOX_WIDTH = 335
    const val BOX_HEIGHT = 265

    // Internal paddings / gaps
    const val PADDING_H = 12
    const val ROW_HEIGHT = 14
    const val LEFT_WIDTH = 170
    const val COLUMN_GAP = 8

    // Plaque / header
    const val PLAQUE_OFFSET = 7      // from top edge
    const val PLAQUE_HEIGHT = 20

    // Bottom panel
    const val BOTTOM_OFFSET = 40     // space reserved from bottom

    /**
     * Centers the box; integer division drops the odd pixel, so width 400 gives 32, and screens
     * narrower than 335 give a negative x.
     */
    fun boxX(screenWidth: Int): Int = (screenWidth - BOX_WIDTH) / 2
    fun boxY(screenHeight: Int): Int = (screenHeight - BOX_HEIGHT) / 2

    fun listX(boxX: Int): Int = boxX + PADDING_H
    /**
     * The list starts 34 below the box top: plaque offset 7, plaque height 20, plus a 7-pixel gap.
     */
    fun listY(boxY: Int): Int = boxY + PLAQUE_OFFSET + PLAQUE_HEIGHT + 7

    fun rightX(listX: Int): Int = listX + LEFT_WIDTH + COLUMN_GAP
    fun bottomY(boxY: Int): Int = boxY + BOX_HEIGHT - BOTTOM_OFFSET

    // Currency icon (16x16)
    const val CURRENCY_SIZE = 16

    // Items per page
    const val ITEMS_PER_PAGE = 12

    @Environment(EnvType.CLIENT)
    data class ShopRow(
        val id: class_2960,
        val item: class_1799,
        val name: String,
        val lore: List<String>,
        val buy: Float,
        val sell: Float
    )
}
