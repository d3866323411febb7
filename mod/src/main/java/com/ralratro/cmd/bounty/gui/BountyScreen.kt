/*
 * Client-side screen that draws up to ten bounties as a centred grid of paper slots, with the
 * player's ticket line and countdown below. Each slot shows a palettized portrait, a wax seal and
 * a tier letter. The drawing override computes the grid and calls renderBountySlot for each slot.
 * While doing so it stores the non-completed slot under the cursor in hoveredBounty. That one
 * field is what the tooltip renderer draws and what the click handler reads, so a click acts on
 * whatever was hovered at the most recent draw.
 */
package com.ralratro.cmd.bounty.gui

import com.ralratro.cmd.bounty.network.ClaimBountyPacket
import com.ralratro.cmd.bounty.network.ClientBountyData
import com.ralratro.cmd.bounty.network.ClientBountyTicket
import com.ralratro.cmd.util.PalettizedPortraitCache
import com.mojang.blaze3d.systems.RenderSystem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class BountyScreen(
    private val bounties: List<ClientBountyData>,
    private val playerTicket: ClientBountyTicket?
) : class_437(class_2561.method_43470("Bounty Board")) {
    
    /**
     * Slots are 80 square with 6 between them, so a full row of five spans 5*86-6 = 424 of the
     * 450-wide box, leaving 13 on each side.
     */
    private companion object {
        const val BOX_WIDTH = 450
        const val BOX_HEIGHT = 260
        
        const val SLOT_WIDTH = 80  // Size of paper slot area
        const val SLOT_HEIGHT = 80
        const val SLOT_PADDING = 6
        
        // Pokemon portrait dimensions - relative to slot
        const val PORTRAIT_WIDTH = 40
        const val PORTRAIT_HEIGHT = 40
        const val PORTRAIT_OFFSET_X = 20  // Offset from slot left (centered)
        const val PORTRAIT_OFFSET_Y = 20  // Offset from slot top
        
        const val TITLE_HEIGHT = 24
        /**
         * The seal is as large as a slot and is drawn from the slot's top-left corner, so the seal
         * image covers the whole slot area.
         */
        const val WAX_SEAL_SIZE = 80
    }

    // Textures
    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val bountyPaperTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_paper.png")
    private val bountyDoneTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_done.png") // For completed
    /**
     * Keyed by the single uppercase letter that getTierLetter returns. A letter missing from the
     * map gets no seal image, but its letter is still drawn.
     */
    private val waxSealTextures = mapOf(
        "E" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_e.png"),
        "D" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_d.png"),
        "C" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_c.png"),
        "B" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_b.png"),
        "A" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_a.png"),
        "S" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_s.png")
    )

    // Tooltip rendering
    private var hoveredBounty: ClientBountyData? = null
    
    /**
     * Clears and then recomputes hoveredBounty on every call, so the hover state always reflects
     * the current mouse position and never a stale one.
     */
    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick)
        
        // Background
        guiGraphics.method_25296(0, 0, field_22789, field_22790, 0xAA555555.toInt(), 0xAA555555.toInt())
        
        // Box Center
        val boxX = (field_22789 - BOX_WIDTH) / 2
        // Centres the box on the screen. On a screen narrower or shorter than the box these
        // offsets go negative and the box is clipped.
        val boxY = (field_22790 - BOX_HEIGHT) / 2
        
        // Draw Background Box
        guiGraphics.method_25290(
            backgroundTexture,
            boxX, boxY,
            0f, 0f,
            BOX_WIDTH, BOX_HEIGHT,
            BOX_WIDTH, BOX_HEIGHT
        )
        
        // === TITLE ===
        val minecraft = class_310.method_1551()
        val font = minecraft.field_1772
        val title = "§6§lBOUNTY BOARD"
        // Calculate approximate width for centering (Component literal)
        val titleWidth = font.method_1727(title.replace("§.", "").replace(Regex("§[0-9a-fk-or]"), ""))
        guiGraphics.method_27535(
            font,
            class_2561.method_43470(title),
            boxX + (BOX_WIDTH - titleWidth) / 2,
            boxY + 12,
            0xFFD700
        )
        
        // === GRID LAYOUT ===
        val contentStartY = boxY + TITLE_HEIGHT + 15
        val slotsPerRow = 5
        // Only the first ten bounties are shown. For 7 bounties, rows = (7+4)/5 = 2, with five
        // slots in the first row and two in the second.
        val totalSlots = bounties.size.coerceAtMost(10)
        val rows = (totalSlots + slotsPerRow - 1) / slotsPerRow
        
        hoveredBounty = null
        var slotIndex = 0
        
        for (row in 0 until rows) {
            // Each row is centred on its own. A two-slot row is 2*86-6 = 166 wide and starts at
            // boxX + (450-166)/2 = boxX+142.
            val slotsInThisRow = minOf(slotsPerRow, totalSlots - row * slotsPerRow)
            val rowWidth = slotsInThisRow * (SLOT_WIDTH + SLOT_PADDING) - SLOT_PADDING
            val rowStartX = boxX + (BOX_WIDTH - rowWidth) / 2
            
            for (col in 0 until slotsInThisRow) {
                if (slotIndex >= bounties.size) break
                
                val bounty = bounties[slotIndex]
                val slotX = rowStartX + col * (SLOT_WIDTH + SLOT_PADDING)
                val slotY = contentStartY + row * (SLOT_HEIGHT + SLOT_PADDING)
                
                renderBountySlot(guiGraphics, bounty, slotX, slotY, mouseX, mouseY)
                
                // Check mouse collision
                if (mouseX >= slotX && mouseX < slotX + SLOT_WIDTH &&
                    mouseY >= slotY && mouseY < slotY + SLOT_HEIGHT) {
                    // Completed bounties are never stored as hovered, so they get no tooltip and
                    // cannot be claimed by clicking.
                    if (bounty.state != "COMPLETED") {
                        hoveredBounty = bounty
                    }
                }
                
                slotIndex++
            }
        }
        
        // === PLAYER TICKET (if active) ===
        if (playerTicket != null) {
            // With two rows the grid ends at boxY+39+86+80 = boxY+205, so this line at boxY+236
            // sits clear of the slots.
            val ticketY = boxY + BOX_HEIGHT - 24
            val ticketText = if (playerTicket.isPrimaryClaimant) {
                "§6★ §fTicket: ${playerTicket.bountyName} §7[${playerTicket.status}]"
            } else {
                "§7Ticket: ${playerTicket.bountyName} [${playerTicket.status}]"
            }
            guiGraphics.method_27535(font, class_2561.method_43470(ticketText), boxX + 20, ticketY, 0xFFFFFF)
            
            // The remaining time is in whole seconds; 125 is shown as 2m 5s, and nothing is shown
            // once it reaches 0.
            if (playerTicket.prepTimeRemaining > 0) {
                val minutes = playerTicket.prepTimeRemaining / 60
                val seconds = playerTicket.prepTimeRemaining % 60
                val timeText = "§eTime: ${minutes}m ${seconds}s"
                guiGraphics.method_27535(font, class_2561.method_43470(timeText), boxX + BOX_WIDTH - 100, ticketY, 0xFFFFFF)
            }
        }
        // Draw Tooltip if hovering
        hoveredBounty?.let { bounty ->
            BountyTooltipRenderer.draw(guiGraphics, bounty, mouseX, mouseY, field_22789, field_22790)
        }
    }
    
    /**
     * "Tier S" gives "S". If "Tier " is absent the whole name is used, so its first character is
     * taken, and an empty name gives an empty letter.
     */
    private fun getTierLetter(tierName: String): String {
        return tierName.substringAfter("Tier ").take(1).uppercase()
    }
    
    private fun getWaxSealTexture(tierLetter: String): class_2960? {
        return waxSealTextures[tierLetter]
    }
    
    private fun renderBountySlot(
        guiGraphics: class_332,
        bounty: ClientBountyData,
        x: Int, y: Int,
        mouseX: Int, mouseY: Int
    ) {
        val isCompleted = bounty.state == "COMPLETED"
        // Uses the same half-open bounds as the hover test in the draw loop, so the highlighted
        // slot and the tooltip's slot always agree.
        val isHovered = mouseX >= x && mouseX < x + SLOT_WIDTH && 
                        mouseY >= y && mouseY < y + SLOT_HEIGHT
        
        val minecraft = class_310.method_1551()
        val font = minecraft.field_1772
        
        // Get tier for wax seal
        val tierLetter = getTierLetter(bounty.tierName)
        
        // A completed slot shows only the done image in place of the portrait and paper, but it
        // still gets its seal and letter below.
        if (isCompleted) {
            // --- COMPLETED: Show bounty_done.png at FULL size ---
            guiGraphics.method_25290(
                bountyDoneTexture, 
                x, y, 
                0f, 0f, 
                SLOT_WIDTH, SLOT_HEIGHT, 
                SLOT_WIDTH, SLOT_HEIGHT
            )
        } else {
            // --- ACTIVE: Render Pokemon Portrait with PALETTE ---
            val portraitX = x + PORTRAIT_OFFSET_X
            val portraitY = y + PORTRAIT_OFFSET_Y
            
            // The portrait is drawn before the paper, so the paper overlay sits on top of it. A
            // missing portrait or cache miss leaves just the paper.
            bounty.portrait?.let { portrait ->
                val palettizedTexture = PalettizedPortraitCache.getPalettizedPortrait(portrait)
                if (palettizedTexture != null) {
                    guiGraphics.method_25290(palettizedTexture, portraitX, portraitY, 0f, 0f, 
                        PORTRAIT_WIDTH, PORTRAIT_HEIGHT, PORTRAIT_WIDTH, PORTRAIT_HEIGHT)
                }
            }
            
            // --- ACTIVE: Render Bounty Paper Overlay ---
            guiGraphics.method_25290(bountyPaperTexture, x, y, 0f, 0f, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT)
        }
        
        // === WAX SEAL ===
        val waxSealTexture = getWaxSealTexture(tierLetter)
        if (waxSealTexture != null) {
            guiGraphics.method_25290(waxSealTexture, x, y, 0f, 0f, WAX_SEAL_SIZE, WAX_SEAL_SIZE, WAX_SEAL_SIZE, WAX_SEAL_SIZE)
        }
        
        // === TIER LETTER on WAX SEAL ===
        guiGraphics.method_51448().method_22903()
        val letterX = x + 11  // Centered roughly on seal
        val letterY = y + 11
        guiGraphics.method_51448().method_22904(letterX.toDouble(), letterY.toDouble(), 0.0)
        val scale = 0.75f
        guiGraphics.method_51448().method_22905(scale, scale, 1.0f)
        
        val textWidth = font.method_1727(tierLetter)
        val textHeight = font.field_2000
        val drawX = -textWidth / 2
        // Offsetting by half the measured size around the translated origin centres the letter on
        // slot point (x+11, y+11).
        val drawY = -textHeight / 2
        
        val textColor = 0xFFFFFF  // White text for wax seal
        val outlineColor = 0xFF000000.toInt()
        
        // Text with outline for visibility
        val letterComponent = class_2561.method_43470(tierLetter)
        // Four black copies shifted by one unit, then the white letter on top, form an outline. At
        // 0.75 scale the shift is 0.75 screen pixels.
        guiGraphics.method_51439(font, letterComponent, drawX + 1, drawY, outlineColor, false)
        guiGraphics.method_51439(font, letterComponent, drawX - 1, drawY, outlineColor, false)
        guiGraphics.method_51439(font, letterComponent, drawX, drawY + 1, outlineColor, false)
        guiGraphics.method_51439(font, letterComponent, drawX, drawY - 1, outlineColor, false)
        guiGraphics.method_51439(font, letterComponent, drawX, drawY, textColor, false)
        
        guiGraphics.method_51448().method_22909()
        
        // === HOVER EFFECT (Lighten entire slot) - Only if active ===
        if (!isCompleted && isHovered) {
            // Depth testing is turned off only around the translucent fill so it is drawn over the
            // slot's textures, then turned back on for later drawing.
            RenderSystem.disableDepthTest()
            guiGraphics.method_25294(x, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, 0x20FFFFFF)  // Light overlay
            RenderSystem.enableDepthTest()
        }
    }
    
    /**
     * Relies on hoveredBounty from the last draw rather than hit-testing the click position again.
     * It also requires the server-provided canClaim flag.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0) {
            // Check which bounty was clicked
            hoveredBounty?.let { bounty ->
                if (bounty.canClaim && bounty.state != "COMPLETED") {
                    // Sends the bounty's own slotIndex rather than its position in the grid, then
                    // returns true so the click goes no further.
                    ClientPlayNetworking.send(ClaimBountyPacket(bounty.slotIndex))
                    class_310.method_1551().field_1724?.method_5783(class_3417.field_15015.comp_349(), 1.0f, 1.0f)
                    return true
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }
    
    override fun method_25422(): Boolean = true
    
    override fun method_25421(): Boolean = false
}
