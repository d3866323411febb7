/*
 * Draws five quantity controls (two left arrows, the quantity, two right arrows) as filled boxes
 * laid left to right near the row's right end. Each box's rectangle is recorded into the caller's
 * ControlBounds so clicks can later be hit-tested with Rect.contains.
 */
package com.ralratro.cmd.shop.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_327
import net.minecraft.class_332

@Environment(EnvType.CLIENT)
object ShopControls {

    data class Rect(var x1:Int=0, var y1:Int=0, var x2:Int=0, var y2:Int=0) {
        /**
         * Both edges are inclusive, so a box spanning 10 to 22 accepts x = 22.
         */
        fun contains(mx:Int, my:Int) = mx in x1..x2 && my in y1..y2
        fun set(left:Int,top:Int,right:Int,bottom:Int){ x1=left;y1=top;x2=right;y2=bottom }
    }
    data class ControlBounds(
        var ll: Rect = Rect(), var l: Rect = Rect(),
        var x: Rect = Rect(),  var r: Rect = Rect(),
        var rr: Rect = Rect()
    ) {
        fun reset(){ ll.set(0,0,0,0); l.set(0,0,0,0); x.set(0,0,0,0); r.set(0,0,0,0); rr.set(0,0,0,0) }
    }

    private const val BUTTON_PAD = 3
    private const val BUTTON_BG  = 0x3300_0000

    fun draw(
        ctx: class_332, font: class_327,
        baseX: Int, y: Int, qty: Int,
        rowWidth: Int, rowHeight: Int,
        bounds: ControlBounds
    ) {
        bounds.reset()

        val labels = listOf("<<", "<", qty.toString(), ">", ">>")
        val rects  = listOf(bounds.ll, bounds.l, bounds.x, bounds.r, bounds.rr)

        // The extra 4 is never laid out, so with rightEdge starting totalW + 6 left of the row
        // end, the last box ends 10 px short of baseX + rowWidth.
        val totalW = labels.sumOf { font.method_1727(it) + BUTTON_PAD*2 } + 4
        var rightEdge = baseX + rowWidth - totalW - 6

        labels.forEachIndexed { i, lbl ->
            val w = font.method_1727(lbl) + BUTTON_PAD*2
            ctx.method_25294(rightEdge, y + 1, rightEdge + w, y + rowHeight - 2, BUTTON_BG)
            val tx = rightEdge + BUTTON_PAD
            val ty = y + (rowHeight - font.field_2000)/2
            ctx.method_51433(font, lbl, tx, ty, 0xFFFFFF, false)
            // The stored rectangle matches the filled background exactly, so hit tests line up
            // with the drawn box.
            rects[i].set(rightEdge, y+1, rightEdge+w, y+rowHeight-2)
            rightEdge += w
        }
    }
}
