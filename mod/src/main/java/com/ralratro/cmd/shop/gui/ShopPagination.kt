/*
 * Draws a pagination strip from left to right: a "<" button, a "Page n/total" label and a ">"
 * button, with GAP pixels between them. Each button is shaded as disabled, hovered or normal.
 * While drawing, it writes the clickable rectangle of each enabled button into a PaginationBounds
 * object that the caller supplies, so click handling should read those bounds only after draw has
 * run for the frame. calculateTotalPages supplies the page count, and Rect holds inclusive hit
 * tests.
 */
package com.ralratro.cmd.shop.gui

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * Widget for drawing pagination controls.
 * Handles hitbox management for pagination buttons.
 */
@Environment(EnvType.CLIENT)
object ShopPagination {
    
    // Visual constants
    private const val BUTTON_PAD_H = 6
    private const val BUTTON_PAD_V = 2
    private const val BUTTON_BG = 0x55000000
    private const val BUTTON_BG_HOVER = 0x77444444
    private const val BUTTON_BG_DISABLED = 0x33333333
    private const val GAP = 8
    
    /**
     * Draws pagination controls and stores the button hitboxes in bounds.
     * Bounds are reset first and only set for enabled buttons.
     */
    fun draw(
        ctx: class_332,
        font: class_327,
        startX: Int,
        y: Int,
        currentPage: Int,
        totalPages: Int,
        mouseX: Int,
        mouseY: Int,
        bounds: PaginationBounds
    ) {
        // Bounds are cleared before the early return, so hitboxes from an earlier frame are gone
        // when pagination is hidden or a button is disabled.
        bounds.reset()
        
        if (totalPages <= 1) return // No pagination needed for single page
        
        val prevText = "<"
        val nextText = ">"
        // currentPage is zero-based, so index 0 of 3 pages shows "Page 1/3".
        val pageText = "Page ${currentPage + 1}/$totalPages"
        
        // Button widths include horizontal padding on both sides, while the label width has none.
        val prevW = font.method_1727(prevText) + BUTTON_PAD_H * 2
        val nextW = font.method_1727(nextText) + BUTTON_PAD_H * 2
        val pageW = font.method_1727(pageText)
        val btnH = font.field_2000 + BUTTON_PAD_V * 2
        
        val canPrev = currentPage > 0
        // With 3 pages, only pages 0 and 1 allow next.
        val canNext = currentPage < totalPages - 1
        
        var x = startX
        
        // Previous button
        val prevHover = mouseX in x..(x + prevW) && mouseY in y..(y + btnH)
        // The disabled check comes before hover, so an unusable button never shows the hover
        // shade.
        val prevBg = when {
            !canPrev -> BUTTON_BG_DISABLED
            prevHover -> BUTTON_BG_HOVER
            else -> BUTTON_BG
        }
        ctx.method_25294(x, y, x + prevW, y + btnH, prevBg)
        ctx.method_51433(font, prevText, x + BUTTON_PAD_H, y + BUTTON_PAD_V, 
            if (canPrev) 0xFFFFFF else 0x666666, false)
        if (canPrev) bounds.prev.set(x, y, x + prevW, y + btnH)
        // x moves past the button and the gap so the label starts after it.
        x += prevW + GAP
        
        // Page indicator
        ctx.method_51433(font, pageText, x, y + BUTTON_PAD_V, 0xCCCCCC, false)
        x += pageW + GAP
        
        // Next button
        val nextHover = mouseX in x..(x + nextW) && mouseY in y..(y + btnH)
        val nextBg = when {
            !canNext -> BUTTON_BG_DISABLED
            nextHover -> BUTTON_BG_HOVER
            else -> BUTTON_BG
        }
        ctx.method_25294(x, y, x + nextW, y + btnH, nextBg)
        ctx.method_51433(font, nextText, x + BUTTON_PAD_H, y + BUTTON_PAD_V,
            if (canNext) 0xFFFFFF else 0x666666, false)
        if (canNext) bounds.next.set(x, y, x + nextW, y + btnH)
    }
    
    /**
     * Calculates total pages based on item count
     */
    fun calculateTotalPages(itemCount: Int, itemsPerPage: Int): Int {
        // A zero or negative count still yields one page.
        if (itemCount <= 0) return 1
        // Ceiling division: 25 items at 12 per page gives (25+11)/12 = 3 pages.
        return (itemCount + itemsPerPage - 1) / itemsPerPage
    }
    
    @Environment(EnvType.CLIENT)
    data class PaginationBounds(
        var prev: Rect = Rect(),
        var next: Rect = Rect()
    ) {
        fun reset() {
            prev.set(0, 0, 0, 0)
            next.set(0, 0, 0, 0)
        }
    }
    
    @Environment(EnvType.CLIENT)
    data class Rect(
        var x1: Int = 0, var y1: Int = 0, 
        var x2: Int = 0, var y2: Int = 0
    ) {
        fun contains(mx: Int, my: Int): Boolean {
            // The ranges are inclusive, so points on the right and bottom edges count as inside,
            // and x2/y2 are edge coordinates, not sizes.
            return mx in x1..x2 && my in y1..y2
        }
        
        fun set(left: Int, top: Int, right: Int, bottom: Int) { 
            x1 = left
            y1 = top
            x2 = right
            y2 = bottom 
        }
    }
}
