package com.ralratro.cmd.bounty.gui

import com.ralratro.cmd.bounty.network.ClaimBountyPacket
import com.ralratro.cmd.bounty.network.ClientBountyData
import com.ralratro.cmd.bounty.network.ClientBountyTicket
import com.ralratro.cmd.util.PalettizedPortraitCache
import com.mojang.blaze3d.systems.RenderSystem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_124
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

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val bountyPaperTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_paper.png")
    private val bountyDoneTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_done.png")

    private val waxSealTextures = mapOf(
        "E" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_e.png"),
        "D" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_d.png"),
        "C" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_c.png"),
        "B" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_b.png"),
        "A" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_a.png"),
        "S" to class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/bounty_wax_s.png")
    )

    private var hoveredBounty: ClientBountyData? = null

    private companion object {
        const val BOX_WIDTH = 450
        const val BOX_HEIGHT = 260
        const val SLOT_WIDTH = 80
        const val SLOT_HEIGHT = 80
        const val SLOT_PADDING = 6
        const val PORTRAIT_WIDTH = 40
        const val PORTRAIT_HEIGHT = 40
        const val PORTRAIT_OFFSET_X = 20
        const val PORTRAIT_OFFSET_Y = 20
        const val TITLE_HEIGHT = 24
        const val WAX_SEAL_SIZE = 80
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)

        ctx.method_25296(0, 0, this.field_22789, this.field_22790, 0xAA555555.toInt(), 0xAA555555.toInt())

        val boxX = (this.field_22789 - BOX_WIDTH) / 2
        val boxY = (this.field_22790 - BOX_HEIGHT) / 2

        ctx.method_25290(backgroundTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        val font = class_310.method_1551().field_1772
        val title = class_2561.method_43470("BOUNTY BOARD").method_27695(class_124.field_1065, class_124.field_1067)
        val titleWidth = font.method_1727("BOUNTY BOARD")
        ctx.method_27535(font, title, boxX + (BOX_WIDTH - titleWidth) / 2, boxY + 12, 0xFFD700)

        val contentStartY = boxY + TITLE_HEIGHT + 15
        val slotsPerRow = 5
        val slotSpacingX = SLOT_WIDTH + SLOT_PADDING
        val slotSpacingY = SLOT_HEIGHT + SLOT_PADDING
        val totalSlots = bounties.size.coerceAtMost(10)
        val rows = (totalSlots + slotsPerRow - 1) / slotsPerRow

        hoveredBounty = null

        var slotIndex = 0
        for (row in 0 until rows) {
            val slotsInThisRow = minOf(slotsPerRow, totalSlots - row * slotsPerRow)
            val rowWidth = slotsInThisRow * slotSpacingX - SLOT_PADDING
            val rowStartX = boxX + (BOX_WIDTH - rowWidth) / 2

            for (col in 0 until slotsInThisRow) {
                if (slotIndex >= bounties.size) break

                val bounty = bounties[slotIndex]
                val slotX = rowStartX + col * slotSpacingX
                val slotY = contentStartY + row * slotSpacingY

                renderBountySlot(ctx, bounty, slotX, slotY, mouseX, mouseY)

                if (mouseX >= slotX && mouseX < slotX + SLOT_WIDTH &&
                    mouseY >= slotY && mouseY < slotY + SLOT_HEIGHT &&
                    bounty.state != "COMPLETED"
                ) {
                    hoveredBounty = bounty
                }

                slotIndex++
            }
        }

        if (playerTicket != null) {
            val ticketY = boxY + BOX_HEIGHT - 24
            val ticketText = if (playerTicket.isPrimaryClaimant) {
                class_2561.method_43473()
                    .method_10852(class_2561.method_43470("★ ").method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470("Ticket: ${playerTicket.bountyName} ").method_27692(class_124.field_1068))
                    .method_10852(class_2561.method_43470("[${playerTicket.status}]").method_27692(class_124.field_1080))
            } else {
                class_2561.method_43470("Ticket: ${playerTicket.bountyName} [${playerTicket.status}]")
                    .method_27692(class_124.field_1080)
            }
            ctx.method_27535(font, ticketText, boxX + 20, ticketY, 0xFFFFFF)

            if (playerTicket.prepTimeRemaining > 0) {
                val minutes = playerTicket.prepTimeRemaining / 60
                val seconds = playerTicket.prepTimeRemaining % 60
                val timeText = class_2561.method_43470("Time: ${minutes}m ${seconds}s").method_27692(class_124.field_1054)
                ctx.method_27535(font, timeText, boxX + BOX_WIDTH - 100, ticketY, 0xFFFFFF)
            }
        }

        hoveredBounty?.let { bounty ->
            BountyTooltipRenderer.draw(ctx, bounty, mouseX, mouseY, this.field_22789, this.field_22790)
        }
    }

    private fun getTierLetter(tierName: String): String {
        return tierName.substringAfter("Tier ").take(1).uppercase()
    }

    private fun getWaxSealTexture(tierLetter: String): class_2960? {
        return waxSealTextures[tierLetter]
    }

    private fun renderBountySlot(ctx: class_332, bounty: ClientBountyData, x: Int, y: Int, mouseX: Int, mouseY: Int) {
        val isCompleted = bounty.state == "COMPLETED"
        val isHovered = mouseX >= x && mouseX < x + SLOT_WIDTH &&
                mouseY >= y && mouseY < y + SLOT_HEIGHT

        val font = class_310.method_1551().field_1772
        val tierLetter = getTierLetter(bounty.tierName)

        if (isCompleted) {
            ctx.method_25290(bountyDoneTexture, x, y, 0f, 0f, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT)
        } else {
            val portraitX = x + PORTRAIT_OFFSET_X
            val portraitY = y + PORTRAIT_OFFSET_Y

            val palettizedTexture = bounty.portrait?.let { PalettizedPortraitCache.getPalettePortrait(it) }
            if (palettizedTexture != null) {
                ctx.method_25290(palettizedTexture, portraitX, portraitY, 0f, 0f, PORTRAIT_WIDTH, PORTRAIT_HEIGHT, PORTRAIT_WIDTH, PORTRAIT_HEIGHT)
            }

            ctx.method_25290(bountyPaperTexture, x, y, 0f, 0f, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT)
        }

        val waxSealTexture = getWaxSealTexture(tierLetter)
        if (waxSealTexture != null) {
            ctx.method_25290(waxSealTexture, x, y, 0f, 0f, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT)
        }

        ctx.method_51448().method_22903()
        ctx.method_51448().method_22904((x + 11).toDouble(), (y + 11).toDouble(), 0.0)
        val scale = 0.75f
        ctx.method_51448().method_22905(scale, scale, 1f)
        val textWidth = font.method_1727(tierLetter)
        val textHeight = font.field_2000
        val drawX = -textWidth / 2
        val drawY = -textHeight / 2
        ctx.method_51439(font, class_2561.method_43470(tierLetter), drawX + 1, drawY, 0xFF000000.toInt(), false)
        ctx.method_51439(font, class_2561.method_43470(tierLetter), drawX - 1, drawY, 0xFF000000.toInt(), false)
        ctx.method_51439(font, class_2561.method_43470(tierLetter), drawX, drawY + 1, 0xFF000000.toInt(), false)
        ctx.method_51439(font, class_2561.method_43470(tierLetter), drawX, drawY - 1, 0xFF000000.toInt(), false)
        ctx.method_51439(font, class_2561.method_43470(tierLetter), drawX, drawY, 0xFFFFFF, false)
        ctx.method_51448().method_22909()

        if (!isCompleted && isHovered) {
            RenderSystem.disableDepthTest()
            ctx.method_25294(x, y, x + SLOT_WIDTH, y + SLOT_HEIGHT, 0x20FFFFFF)
            RenderSystem.enableDepthTest()
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0 && hoveredBounty != null) {
            val bounty = hoveredBounty!!
            if (bounty.canClaim && bounty.state != "COMPLETED") {
                ClientPlayNetworking.send(ClaimBountyPacket(bounty.slotIndex))
                class_310.method_1551().field_1724?.method_5783(class_3417.field_15015.comp_349(), 1.0f, 1.0f)
                return true
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false
}
