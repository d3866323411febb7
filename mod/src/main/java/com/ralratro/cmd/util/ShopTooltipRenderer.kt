/*
 * Draws a shop tooltip box from a ShopTooltipData in one pass. It builds the text components,
 * resolves the bonus reward's item from its id, and measures a width and height. It then places
 * the box near the mouse inside the screen margins and paints the background, border, title, lore,
 * prices and bonus row from top to bottom. The object keeps no state between calls. Every push on
 * the context's matrix stack is matched by a pop before draw returns, and the whole tooltip is
 * drawn under one outer push offset by 500 on the third axis.
 */
package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
object ShopTooltipRenderer {
    /**
     * Width reserved for the bonus icon when measuring; the bonus item is drawn at 10/16 scale, so
     * its 16px render also comes out 10px wide.
     */
    private const val ICON_SIZE = 10 // 10px icon

    fun draw(ctx: class_332, data: ShopTooltipData, screenW: Int, screenH: Int) {
        val font = class_310.method_1551().field_1772

        val nameText = class_2561.method_43470(data.name)
        val lines = mutableListOf<class_2561>()
        // Empty lore still yields the single line "No lore", so the body always has at least one
        // line.
        if (data.lore.isNotEmpty()) data.lore.forEach { lines.add(class_2561.method_43470(it)) } else lines.add(class_2561.method_43470("No lore"))
        val buyLine = data.buyPrice?.let { price ->
            class_2561.method_43470("Buy: ").method_27694 { it.method_36139(0x55FF55) }
                .method_10852(class_2561.method_43470(format(price)).method_27694 { it.method_36139(0xFFFFFF) })
        }
        val sellLine = data.sellPrice?.let { price ->
            class_2561.method_43470("Sell: ").method_27694 { it.method_36139(0xFF5555) }
                .method_10852(class_2561.method_43470(format(price)).method_27694 { it.method_36139(0xFFFFFF) })
        }

        // Resolve the bonus reward item for rendering
        val bonusStack = data.bonusReward?.let { bonus ->
            val bonusId = class_2960.method_12829(bonus.rewardMaterial)
            // When rewardMaterial does not parse to an id, bonusStack is null and the bonus row is
            // not drawn.
            if (bonusId != null) {
                class_1799(class_7923.field_41178.method_10223(bonusId), 1)
            } else null
        }

        val pad = 6
        val lineH = font.field_2000
        val iconSize = 16 // 16x16 pixels for the icon slot

        // Compute width with icon and text
        var maxW = 0
        maxW = font.method_27525(nameText)
        for (t in lines) maxW = maxOf(maxW, font.method_27525(t))
        if (buyLine != null) maxW = maxOf(maxW, font.method_27525(buyLine))
        if (sellLine != null) maxW = maxOf(maxW, font.method_27525(sellLine))

        // Bonus line width calculation
        if (data.bonusReward != null) {
            val bonusLabelWidth = font.method_1727("Bonus: Buy ${data.bonusReward.requiredQuantity}, get ")
            val bonusQtyWidth = font.method_1727("${data.bonusReward.rewardQuantity}x ")
            val iconSpaceWidth = ICON_SIZE + 4
            val totalBonusWidth = bonusLabelWidth + bonusQtyWidth + iconSpaceWidth
            maxW = maxOf(maxW, totalBonusWidth)
        }

        // Ensure minimum width accommodates icon + text in title
        if (data.icon != null) {
            // With an icon, the title is drawn iconSize+4 = 20px to the right, so the width must
            // cover that offset plus the name.
            maxW = maxW.coerceAtLeast(iconSize + 4 + font.method_27525(nameText))
        }

        // Counts the title, each lore line, and one row each for buy, sell and bonus; for example,
        // two lore lines with both prices gives 5, so with lineH 9 boxH is 5*9+12 = 57, or 75 with
        // an icon.
        val totalLines = 1 + lines.size + ((if (buyLine != null) 1 else 0) + (if (sellLine != null) 1 else 0) + (if (data.bonusReward != null) 1 else 0))
        val boxW = maxW + pad * 2
        val boxH = totalLines * lineH + pad * 2 + (if (data.icon != null) iconSize + 2 else 0)

        // The box starts 12px right of the cursor and above it with an 8px gap, flipping to 16px
        // below if the top would fall under 4; for example, screenW 320, boxW 100 and mouseX 250
        // give x 262, which is clamped to 320-100-4 = 216.
        var x = data.mouseX + 12
        var y = data.mouseY - boxH - 8
        if (y < 4) y = data.mouseY + 16
        if (x + boxW > screenW - 4) x = screenW - boxW - 4
        if (x < 4) x = 4
        if (y + boxH > screenH - 4) y = screenH - boxH - 4
        // Applied last, so the top margin wins when the box is taller than the screen allows.
        if (y < 4) y = 4

        ctx.method_51448().method_22903(); ctx.method_51448().method_46416(0f,0f,500f)

        // The literal exceeds Int.MAX_VALUE and is therefore a Long; toInt keeps the low 32 bits,
        // so the 0xF0 alpha byte survives as a negative Int.
        val bg = 0xF0000000.toInt()
        val border = 0xFFFFFFFF.toInt()

        ctx.method_25294(x, y, x + boxW, y + boxH, bg)
        ctx.method_49601(x, y, boxW, boxH, border)

        var ty = 0
        ty = y + pad
        val tx = x + pad

        // Draw icon if available
        if (data.icon != null) {
            ctx.method_51448().method_22903()
            ctx.method_51448().method_46416(tx.toFloat(), ty.toFloat(), 0f)
            ctx.method_51448().method_22905(1f, 1f, 1f)
            ctx.method_51427(data.icon, 0, 0)
            ctx.method_51448().method_22909()
            ctx.method_27535(font, nameText, tx + iconSize + 4, ty + 4, 0xFFFFFF)
            // The icon row advances by iconSize+4 = 20 instead of one text line height.
            ty += iconSize + 4
        } else {
            ctx.method_27535(font, nameText, tx, ty, 0xFFFFFF)
            ty += lineH
        }

        for (t in lines) { ctx.method_27535(font, t, tx, ty, 0xCCCCCC); ty += lineH }
        // Adds half a line of space between the lore and the price or bonus rows, only when at
        // least one of those rows exists.
        if (buyLine != null || sellLine != null || data.bonusReward != null) ty += lineH / 2
        if (buyLine != null) { ctx.method_27535(font, buyLine, tx, ty, 0xFFFFFF); ty += lineH }
        if (sellLine != null) { ctx.method_27535(font, sellLine, tx, ty, 0xFFFFFF); ty += lineH }

        // Render bonus line with icon
        if (data.bonusReward != null && bonusStack != null) {
            val bonus = data.bonusReward
            val bonusLabel = "Bonus: "
            ctx.method_27535(font, class_2561.method_43470(bonusLabel).method_27694 { it.method_36139(0xFFD700) }, tx, ty, 0xFFD700)
            // Each segment advances bonusX by its measured width, so the pieces sit end to end,
            // with a 2px gap after the quantity before the icon.
            var bonusX = tx + font.method_1727(bonusLabel)

            val buyGetText = "Buy ${bonus.requiredQuantity}, get "
            ctx.method_27535(font, class_2561.method_43470(buyGetText), bonusX, ty, 0xFFFFFF)
            bonusX += font.method_1727(buyGetText)

            val qtyText = "${bonus.rewardQuantity}x"
            ctx.method_27535(font, class_2561.method_43470(qtyText), bonusX, ty, 0xFFFFFF)
            bonusX += font.method_1727(qtyText) + 2

            // Draw bonus icon
            ctx.method_51448().method_22903()
            ctx.method_51448().method_46416(bonusX.toFloat(), (ty - 2).toFloat(), 0f)
            // 0.625 shrinks the 16px item render to 10px, and the earlier translate to ty-2 lifts
            // it 2px relative to the text row.
            val scale = 10f / 16f
            ctx.method_51448().method_22905(scale, scale, 1f)
            ctx.method_51427(bonusStack, 0, 0)
            ctx.method_51448().method_22909()
        }

        // Pops the outer push made before the background was drawn.
        ctx.method_51448().method_22909()
    }

    /**
     * Truncates toward zero to two decimals rather than rounding: 12.349 becomes 1234 hundredths
     * and prints "12.34", while 5.0 prints "5.0" and loses the ".0" to give "5".
     */
    private fun format(v: Float): String { val s = ((v * 100).toInt() / 100f).toString(); return if (s.endsWith(".0")) s.dropLast(2) else s }
}
