/*
 * Draws a bounty's hover box on the client. draw collects header, description, team, biome and
 * status rows as TooltipLine entries. It measures those rows together with the reward strip and
 * the action hint to size the box, then places the box near the cursor and paints it at a raised z
 * offset. calculateRewardWidth and renderRewards must advance by the same amounts, so the measured
 * width matches what is drawn.
 */
package com.ralratro.cmd.bounty.gui

import com.ralratro.cmd.bounty.network.ClientBountyData
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_5481
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
object BountyTooltipRenderer {

    /**
     * MAX_WIDTH limits wrapped text only. Description and team text are split to MAX_WIDTH - 2 *
     * PADDING = 204 pixels, while the box grows to fit its widest row, including the reward strip.
     */
    private const val MAX_WIDTH = 220
    private const val PADDING = 8
    private const val ICON_SIZE = 10

    fun draw(ctx: class_332, bounty: ClientBountyData, mouseX: Int, mouseY: Int, screenW: Int, screenH: Int) {
        val client = class_310.method_1551()
        val font = client.field_1772
        // Each row takes the font's line height plus 2 pixels. The same step drives both the box
        // height and the drawing loop.
        val lineHeight = font.field_2000 + 2
        val lines = mutableListOf<TooltipLine>()

        // parseTierColor falls back to 0xFFFFFF for unknown codes, so the header always gets a
        // color.
        val tierColor = parseTierColor(bounty.tierColor)
        lines.add(TooltipLine(
            class_2561.method_43470("[${bounty.tierName}] ${bounty.name}").method_30937(),
            tierColor
        ))

        if (bounty.description.isNotBlank()) {
            for (line in font.method_1728(class_2561.method_43470(bounty.description), MAX_WIDTH - PADDING * 2)) {
                lines.add(TooltipLine(line, 0xCCCCCC))
            }
        }

        // Empty rows act as spacers and count toward boxH like any other row.
        lines.add(TooltipLine(class_2561.method_43470("").method_30937(), 0xFFFFFF))

        lines.add(TooltipLine(class_2561.method_43470("Team:").method_30937(), 0xFFFF55))
        for (line in font.method_1728(class_2561.method_43470(bounty.teamPreview), MAX_WIDTH - PADDING * 2)) {
            lines.add(TooltipLine(line, 0xAAAAAA))
        }

        lines.add(TooltipLine(class_2561.method_43470("").method_30937(), 0xFFFFFF))

        // The biome block, with its trailing spacer, appears only when the bounty lists required
        // biomes.
        if (bounty.requiredBiomes.isNotEmpty()) {
            val biomeText = "Biome: ${bounty.requiredBiomes.joinToString(", ")}"
            lines.add(TooltipLine(class_2561.method_43470(biomeText).method_30937(), 0xFFAA00))
            val whereText = "§7You are in: §f${bounty.currentBiome}"
            lines.add(TooltipLine(class_2561.method_43470(whereText).method_30937(), 0xFFFFFF))
            lines.add(TooltipLine(class_2561.method_43470("").method_30937(), 0xFFFFFF))
        }

        // Known states get a fixed label and color. Any other state string is shown as-is with
        // 0xAAAAAA. CLAIMED includes the claimant count, for example Claimed (3).
        val (stateLabel, stateColor) = when (bounty.state) {
            "AVAILABLE" -> "Available" to 0x55FF55
            "COMPLETED" -> "Completed" to 0x888888
            "IN_BATTLE" -> "In Battle" to 0xFF5555
            "CLAIMED" -> "Claimed (${bounty.claimantCount})" to 0xFFFF55
            "EXPIRED" -> "Expired" to 0x555555
            else -> bounty.state to 0xAAAAAA
        }
        lines.add(TooltipLine(class_2561.method_43470("Status: $stateLabel").method_30937(), stateColor))

        // The fallback of 0 never applies here, since the header row is always added.
        var maxW = lines.maxOfOrNull { font.method_30880(it.orderedText) } ?: 0

        val rewardText = "Rewards: "
        val rewardValWidth = calculateRewardWidth(font, bounty)
        // The reward strip counts only with a positive currency amount or at least one item. The
        // same test decides its height and whether it is drawn.
        val rewardMaxW = if (bounty.rewardPokedollars > 0 || bounty.rewardItems.isNotEmpty()) {
            font.method_1727(rewardText) + rewardValWidth
        } else 0
        maxW = maxW.coerceAtLeast(rewardMaxW)

        // COMPLETED is tested first, so a completed bounty shows no hint even when canClaim is
        // true.
        val actionText = when {
            bounty.state == "COMPLETED" -> ""
            bounty.canClaim -> "Click to claim!"
            bounty.hasPlayerClaimed -> "Already claimed"
            else -> ""
        }
        if (actionText.isNotBlank()) {
            maxW = maxW.coerceAtLeast(font.method_1727(actionText))
        }

        val boxW = maxW + PADDING * 2
        val rewardHeight = if (bounty.rewardPokedollars > 0 || bounty.rewardItems.isNotEmpty()) lineHeight + 4 else 0
        val actionHeight = if (actionText.isNotBlank()) lineHeight else 0
        // Example: with lineHeight 11, eight rows, rewards and a hint give 16 + 88 + 15 + 11 = 130
        // pixels.
        val boxH = PADDING * 2 + lines.size * lineHeight + rewardHeight + actionHeight

        val (x, y) = calculatePosition(mouseX, mouseY, boxW, boxH, screenW, screenH)

        // method_22903 here and method_22909 at the end bracket the z translation of 500, so it
        // applies only to this box.
        val pose = ctx.method_51448()
        pose.method_22903()
        pose.method_46416(0f, 0f, 500f)

        ctx.method_25294(x, y, x + boxW, y + boxH, 0xF0000000.toInt())
        ctx.method_49601(x, y, boxW, boxH, 0xFFFFFFFF.toInt())

        var ty = y + PADDING
        val tx = x + PADDING
        for (line in lines) {
            ctx.method_35720(font, line.orderedText, tx, ty, line.color)
            ty += lineHeight
        }

        // The reward strip reserves 4 extra pixels below it before the action hint.
        if (bounty.rewardPokedollars > 0 || bounty.rewardItems.isNotEmpty()) {
            renderRewards(ctx, font, tx, ty, bounty)
            ty += lineHeight + 4
        }

        if (actionText.isNotBlank()) {
            val actionColor = if (bounty.canClaim) 0x55FFFF else 0x888888
            ctx.method_27535(font, class_2561.method_43470(actionText), tx, ty, actionColor)
        }

        pose.method_22909()
    }

    private val currencyTex = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/poke.png")

    private fun parseTierColor(colorCode: String): Int {
        return when (colorCode) {
            "§2" -> 0x00AD23
            "§3" -> 0x00BCB9
            "§4" -> 0x791020
            "§5" -> 0x411079
            "§6" -> 0xBC4800
            "§e" -> 0xA88900
            else -> 0xFFFFFF
        }
    }

    // Places the box above-right of the cursor, flipping below when there is no room, then clamps to the screen.
    private fun calculatePosition(mouseX: Int, mouseY: Int, boxW: Int, boxH: Int, screenW: Int, screenH: Int): Pair<Int, Int> {
        // Example: cursor (100, 30), box 150x80, screen 400x300. y = 30 - 80 - 8 = -58 is under 4,
        // so y becomes 46; x = 112 fits, giving (112, 46). The left and top clamps run last, so
        // they win on a screen too small for the box.
        var x = mouseX + 12
        var y = mouseY - boxH - 8
        if (y < 4) y = mouseY + 16
        if (x + boxW > screenW - 4) x = screenW - boxW - 4
        if (x < 4) x = 4
        if (y + boxH > screenH - 4) y = screenH - boxH - 4
        if (y < 4) y = 4
        return x to y
    }

    /**
     * Mirrors the advances in renderRewards. A currency amount adds its text width + 18, and each
     * item adds 10 + 2 + the width of xN + 6. Example: 250 plus one item x3 gives width("250") +
     * 18 + width("x3") + 18.
     */
    private fun calculateRewardWidth(font: class_327, bounty: ClientBountyData): Int {
        var width = 0
        if (bounty.rewardPokedollars > 0) {
            width += font.method_1727("${bounty.rewardPokedollars}") + 2 + 10 + 6
        }
        for (item in bounty.rewardItems) {
            width += ICON_SIZE + 2 + font.method_1727("x${item.quantity}") + 6
        }
        return width
    }

    private fun renderRewards(ctx: class_332, font: class_327, tx: Int, ty: Int, bounty: ClientBountyData) {
        val rewardText = "Rewards: "
        ctx.method_27535(font, class_2561.method_43470(rewardText), tx, ty, 0x55FFFF)
        // rx is the running x cursor; each piece drawn moves it right.
        var rx = tx + font.method_1727(rewardText)

        if (bounty.rewardPokedollars > 0) {
            val amtStr = "${bounty.rewardPokedollars}"
            ctx.method_27535(font, class_2561.method_43470(amtStr), rx, ty, 0xFFFFFF)
            rx += font.method_1727(amtStr) + 2
            // The currency icon is drawn slightly up and left of rx, after which rx skips 16
            // pixels.
            ctx.method_25290(currencyTex, rx - 3, ty - 3, 0f, 0f, 12, 12, 14, 14)
            rx += 16
        }

        for (reward in bounty.rewardItems) {
            // An id that fails to parse gives null and is skipped, as are registry misses and
            // items equal to class_1802.field_8162. Skipped rewards draw nothing and leave rx
            // unchanged.
            val itemId = class_2960.method_12829(reward.itemId)
            val item: class_1792? = if (itemId != null) class_7923.field_41178.method_17966(itemId).orElse(null) else null
            if (item != null && item != class_1802.field_8162) {
                val itemStack = class_1799(item)
                val pose = ctx.method_51448()
                pose.method_22903()
                // The icon gets its own nested transform. It is translated to rx, 2 pixels above
                // the text row, and scaled by ICON_SIZE / 16 = 0.625 before drawing at the local
                // origin.
                pose.method_46416(rx.toFloat(), (ty - 2).toFloat(), 0f)
                val scale = ICON_SIZE / 16f
                pose.method_22905(scale, scale, 1f)
                ctx.method_51427(itemStack, 0, 0)
                pose.method_22909()
                rx += ICON_SIZE + 2
                val qtyStr = "x${reward.quantity}"
                ctx.method_27535(font, class_2561.method_43470(qtyStr), rx, ty, 0xFFFFFF)
                rx += font.method_1727(qtyStr) + 6
            }
        }
    }

    /**
     * One prepared text row paired with the color it is drawn in.
     */
    @Environment(EnvType.CLIENT)
    private data class TooltipLine(val orderedText: class_5481, val color: Int)
}
