package com.ralratro.cmd.leaderboard.gui

import kotlin.math.roundToInt

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3532
import net.minecraft.class_437

/**
 * Shows three parallel lists, already ordered, where index i of each is one entry. At most 12 rows
 * are shown at once, and more than 12 entries enables the scrollbar.
 */
@Environment(EnvType.CLIENT)
class LeaderboardScreen(
    val players: List<String>,
    val playerTeams: List<Int>,
    val scores: List<Int>
) : class_437(
    class_2561.method_43470("Guild Games Leaderboard")
) {

    // Texture resources for rendering UI elements
    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/leaderboard_box.png")
    // Colors for team representation
    private val teamColor1 = class_124.field_1061.method_532() ?: 0x000000
    /**
     * playerTeams values are compared against these two colours to pick a badge. Any other value
     * gets the empty badge.
     */
    private val teamColor2 = class_124.field_1076.method_532() ?: 0x000000
    // Player team badges
    private val badgeTexture1 = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/guild_games/badge_zangoose.png")
    private val badgeTexture2 = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/guild_games/badge_seviper.png")
    private val badgeTextureEmpty = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/guild_games/badge_empty.png")
    // Highlight
    private val highlightTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/guild_games/highlight.png")
    // Scroller and Scrollbar
    private val scrollerTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/guild_games/leaderboard_scroller.png")
    private val scrollerTextureDisabled = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/guild_games/leaderboard_scroller_disabled.png")

    // Constants for UI dimensions
    private val maxEntriesToRender = 12
    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val BADGE_WIDTH = 32
        const val BADGE_HEIGHT = 32
        const val HIGHLIGHT_WIDTH = 346
        const val HIGHLIGHT_HEIGHT = 10
        const val SCROLLER_WIDTH = 12
        const val SCROLLER_HEIGHT = 15
        const val SCROLLBAR_HEIGHT = 124
    }

    // State variables
    private var boxX: Int = 0
    private var boxY: Int = 0
    /**
     * 0 is the top of the list and 1 the bottom; every change is clamped to that range.
     */
    private var scrollPosition = 0f  // Start the scroller at the top
    private var scrolling = false

    // Initialize screen
    override fun method_25426() {
        super.method_25426()

        // Store the box position after initialization
        boxX = (field_22789 - BOX_WIDTH) / 2
        boxY = (field_22790 - BOX_HEIGHT) / 2

        class_310.method_1551().method_1566().method_2000()
    }

    // Render screen
    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)
        val textRenderer = class_310.method_1551().field_1772

        // Update box location to the center
        boxX = (field_22789 - BOX_WIDTH) / 2
        // Recomputed on every render so a resize is picked up here too.
        boxY = (field_22790 - BOX_HEIGHT) / 2

        // Draw the background box with the correct position
        context.method_25290(backgroundTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        // Draw the title (scaled by 1.4x and centered)
        val titleText = "Guild Games Leaderboard"
        val titleScaleFactor = 1.4f
        context.method_51448().method_22903()  // Save the current transformation
        context.method_51448().method_22905(titleScaleFactor, titleScaleFactor, 1f)
        val titleWidth = textRenderer.method_1727(titleText) * titleScaleFactor
        // The title is drawn inside the 1.4 scale, so the unscaled position is divided by the
        // factor. For example, a box at x 100 and a 100-pixel title: the scaled width is 140, so x
        // = (100 + 200 - 70) / 1.4 = 164.
        val titleX = ((boxX + (BOX_WIDTH / 2) - (titleWidth / 2)) / titleScaleFactor).toInt()  // Center the title within the box
        val titleY = ((boxY + 18f) / titleScaleFactor).toInt()  // 18 pixels from the top

        context.method_51433(textRenderer, titleText, titleX, titleY, 0xFFFFFF, false)
        context.method_51448().method_22909()  // Restore the original transformation

        // Determine which scroller texture to use
        val scrollerX = boxX + 369
        val scrollerY = boxY + 47

        val scrollerTextureToUse = if (players.size > maxEntriesToRender) {
            scrollerTexture  // Enabled texture after scrolling is needed
        } else {
            scrollerTextureDisabled  // Disabled texture as long as the max number of entries aren't met
        }

        // The scroller moves up to 107 pixels down from the top of the bar.
        context.method_25290(
            scrollerTextureToUse,
            scrollerX,
            scrollerY + (scrollPosition * 107).toInt(),  // Dynamic scroller movement
            0f, 0f,
            SCROLLER_WIDTH, SCROLLER_HEIGHT,
            SCROLLER_WIDTH, SCROLLER_HEIGHT
        )

        // Calculate which entries to render based on scroll position
        val startIndex = (scrollPosition * (players.size - maxEntriesToRender)).roundToInt()
        // For example, 20 players at position 0.5 give round(0.5 * 8) = 4, showing rows 4 to 15.
        // With 12 or fewer, the position never moves from 0, so startIndex is 0 and every row
        // shows.
        val endIndex = startIndex + maxEntriesToRender.coerceAtMost(players.size)

        // Render leaderboard entries with text and badges
        for (i in startIndex until endIndex) {
            val scoreStr = scores[i].toString()
            val scoreWidth = textRenderer.method_1727(scoreStr)
            val badgeX = boxX + 22

            // Determine the badge texture based on the team color
            val badgeTexture = when (playerTeams[i]) {
                // Exact colour equality decides the badge.
                teamColor1 -> badgeTexture1  // Team color 1
                teamColor2 -> badgeTexture2  // Team color 2
                else -> badgeTextureEmpty    // Default badge if no team color matches
            }

            val textX = boxX + 33
            val scoreX = boxX + (363 - scoreWidth)
            // Rows are 10 pixels apart starting 50 below the box top. For example, the 12th
            // visible row sits at boxY + 160.
            val rowY = boxY + 50 + (i - startIndex) * 10  // Adjust rowY position to the scrollable area

            // Draw the highlight behind the leaderboard entry if it belongs to the player
            if (players[i] == field_22787?.field_1724?.method_5820()) {
                context.method_25290(
                    highlightTexture,
                    badgeX - 3,
                    rowY - 1,
                    0f, 0f,
                    HIGHLIGHT_WIDTH, HIGHLIGHT_HEIGHT,
                    HIGHLIGHT_WIDTH, HIGHLIGHT_HEIGHT
                )
            }

            // Draw the team badge
            context.method_25293(
                badgeTexture,
                badgeX,
                rowY,
                8, 8,
                0f, 0f,
                BADGE_WIDTH, BADGE_HEIGHT,
                BADGE_WIDTH, BADGE_HEIGHT
            )

            // Draw player name
            context.method_51433(textRenderer, players[i], textX, rowY, playerTeams[i], false)

            // Draw score
            context.method_51433(textRenderer, scores[i].toString(), scoreX, rowY, playerTeams[i], false)
        }
    }

    // Handle scroll interaction with the scroller
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // A drag starts only on a left click inside the scrollbar strip, and only when there are
        // more than 12 entries.
        if (button == 0 && players.size > maxEntriesToRender) {
            scrolling = isClickInScrollbar(mouseX, mouseY)
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25403(mouseX: Double, mouseY: Double, button: Int, deltaX: Double, deltaY: Double): Boolean {
        if (scrolling) {
            // Calculate the new scroller position based on mouse movement
            val scrollBarTop = boxY + 47
            val scrollBarBottom = boxY + 47 + SCROLLBAR_HEIGHT
            // Keeps the scroller centred on the cursor. The position is 0 at 7.5 pixels below the
            // bar top and 1 at 7.5 pixels above its bottom, with 109 pixels between.
            scrollPosition = ((mouseY.toFloat() - scrollBarTop - SCROLLER_HEIGHT / 2f) / (scrollBarBottom - scrollBarTop - SCROLLER_HEIGHT))
            scrollPosition = class_3532.method_15363(scrollPosition, 0f, 1f) // Ensure the scroll position stays within bounds
            return true
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY)
    }

    override fun method_25406(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0) {
            scrolling = false
        }
        return super.method_25406(mouseX, mouseY, button)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        if (players.size > maxEntriesToRender) {
            // One wheel step moves one row: the change is 1 / (size - 12). For example, 20 entries
            // move 0.125 per step, and scrolling up lowers the position.
            scrollPosition -= (verticalAmount / (players.size - maxEntriesToRender)).toFloat()
            scrollPosition = class_3532.method_15363(scrollPosition, 0f, 1f)
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
    }

    // Helper function to check if the click is inside the scrollbar area
    protected fun isClickInScrollbar(mouseX: Double, mouseY: Double): Boolean {
        val scrollBarX = boxX + 369
        val scrollBarY = boxY + 47
        val scrollBarRight = scrollBarX + SCROLLER_WIDTH
        val scrollBarBottom = boxY + 47 + SCROLLBAR_HEIGHT
        // The right and bottom edges are exclusive.
        return mouseX >= scrollBarX && mouseY >= scrollBarY && mouseX < scrollBarRight && mouseY < scrollBarBottom
    }
}
