/*
 * Draws a page of rows, each a scaled item icon and a name, starting at firstIndex and stepping
 * down by rowHeight. It returns which row's name is under the mouse and how many rows were drawn.
 */
package com.ralratro.cmd.shop.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object ShopList {

    data class RowData(val id: String, val item: class_1799, val name: String)

    data class Result(
        val hoveredIndex: Int?,
        val visibleCount: Int
    )

    fun draw(
        ctx: class_332,
        rows: List<RowData>,
        selectedIndex: Int,
        firstIndex: Int,
        listX: Int,
        listY: Int,
        listWidth: Int,
        rowHeight: Int,
        maxVisible: Int,
        mouseX: Int,
        mouseY: Int
    ): Result {
        val tr = class_310.method_1551().field_1772
        /**
         * For example, 10 rows from index 8 with maxVisible 6 gives 2; if firstIndex exceeds
         * rows.size the count goes negative, nothing is drawn and visibleCount is negative.
         */
        val visible = minOf(rows.size - firstIndex, maxVisible)

        var hovered: Int? = null
        var y = listY
        for (i in 0 until visible) {
            val idx = firstIndex + i
            val rd = rows[idx]

            if (i == selectedIndex) ctx.method_25294(listX - 2, y - 1, listX + listWidth, y + rowHeight - 1, 0x55FFFFFF)

            // мини-иконка 12x12
            val iconSize = 12
            ctx.method_51448().method_22903()
            ctx.method_51448().method_46416(listX.toFloat(), y.toFloat(), 0.0f)
            // 12 / 16 = 0.75 shrinks the item drawn at local 0,0 about the row's top-left corner.
            ctx.method_51448().method_22905(iconSize / 16f, iconSize / 16f, 1.0f)
            ctx.method_51427(rd.item, 0, 0)
            ctx.method_51448().method_22909()

            val tx = listX + iconSize + 4
            val ty = y + (rowHeight - tr.field_2000) / 2
            ctx.method_51433(tr, rd.name, tx, ty, 0xFFFFFF, false)

            val tw = tr.method_1727(rd.name)
            // Hover covers only the name's width plus 2 px on each side: with tx = listX + 16 and
            // a 40 px name, x runs from listX + 14 to listX + 58. Like the selectedIndex match, it
            // records the on-screen position i, not idx.
            if (mouseX in (tx - 2)..(tx + tw + 2) && mouseY in y..(y + rowHeight - 1)) {
                hovered = i
            }

            y += rowHeight
        }
        return Result(hoveredIndex = hovered, visibleCount = visible)
    }
}
