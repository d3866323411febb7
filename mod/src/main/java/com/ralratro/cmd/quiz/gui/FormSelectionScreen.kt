/*
 * Shows a centered dialog that asks the player to choose a normal or regional form for one
 * species, and reports the pick through onChosen before closing the screen. Setup creates one
 * button for each variant found in choices and records it in buttons. Rendering then draws the
 * box, a centered title, the portrait in its frame, and a textured background with a centered
 * label over each recorded button. Setup and rendering both place the box from the current screen
 * size with the same formula, so the two stay aligned.
 */
package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.quiz.manager.StarterVariant
import com.ralratro.cmd.quiz.manager.StarterVariantChoice
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437

/**
 * GUI screen that lets the player pick between regional and normal forms
 * offered by the quiz.
 */
@Environment(EnvType.CLIENT)
class FormSelectionScreen(
    private val species: String,                      // e.g. "Miltank"
    private val choices: List<StarterVariantChoice>,  // only the valid options
    private val onChosen: (StarterVariant) -> Unit
) : class_437(class_2561.method_43470("Choose Form")) {

    /**
     * The three textures share one namespace. Each is drawn whole by passing its region size as
     * the texture size as well.
     */
    private val boxTexture: class_2960 = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val buttonTexture: class_2960 = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/answer_box.png")
    private val frameTexture: class_2960 = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/frame_decoration.png")

    /**
     * Holds only the buttons from the latest setup, so rendering knows where to paint their
     * backgrounds and labels.
     */
    private val buttons: MutableList<class_4185> = mutableListOf()

    private companion object {
        // Main container
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200

        // Portrait pieces
        const val PORTRAIT_SIZE = 40
        const val FRAME_WIDTH = 56
        const val FRAME_HEIGHT = 55

        // Buttons
        const val BUTTON_WIDTH = 148
        const val BUTTON_HEIGHT = 32
        const val BUTTON_GAP = 12
    }

    override fun method_25426() {
        super.method_25426()
        method_37067()
        // Clearing first stops a repeated setup from keeping stale buttons next to the new ones.
        buttons.clear()

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // Two buttons side-by-side (Normal / Regional); each one only if that variant exists.
        val totalWidth = BUTTON_WIDTH * 2 + BUTTON_GAP
        // With 148-pixel buttons and a 12-pixel gap, totalWidth is 308. The pair therefore starts
        // at boxX + (400 - 308) / 2 = boxX + 46.
        val buttonsX = boxX + (BOX_WIDTH - totalWidth) / 2

        // Place buttons below the portrait
        val portraitY = boxY + 58
        // This gives boxY + 58 + 55 + 10 = boxY + 123, so the 32-pixel buttons end at boxY + 155,
        // inside the 200-pixel box.
        val buttonsY = portraitY + FRAME_HEIGHT + 10 // +10px gap under portrait

        // Duplicate entries for a variant still produce only one button. If choices is empty, no
        // button is made.
        val hasNormal = choices.any { it.variant == StarterVariant.NORMAL }
        val hasRegional = choices.any { it.variant == StarterVariant.REGIONAL }

        if (hasNormal) {
            val normalBtn = class_4185.method_46430(class_2561.method_43470("Normal Form")) {
                onChosen(StarterVariant.NORMAL)
                closeScreen()
            }.method_46434(buttonsX, buttonsY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()
            method_37063(normalBtn)
            buttons.add(normalBtn)
        }

        // The regional button always sits in the right slot at buttonsX + 160, even when there is
        // no normal button, which leaves the left slot empty.
        if (hasRegional) {
            val regionalBtn = class_4185.method_46430(class_2561.method_43470("Regional Form")) {
                onChosen(StarterVariant.REGIONAL)
                closeScreen()
            }.method_46434(buttonsX + BUTTON_WIDTH + BUTTON_GAP, buttonsY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()
            method_37063(regionalBtn)
            buttons.add(regionalBtn)
        }
    }

    /**
     * Both button handlers call onChosen before this, so the callback runs while the screen is
     * still open.
     */
    private fun closeScreen() {
        class_310.method_1551().method_1507(null)
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // The super call comes first, so the box, title, portrait and button textures are all
        // painted after it.
        super.method_25394(ctx, mouseX, mouseY, delta)
        val mc = class_310.method_1551()
        val textRenderer: class_327 = mc.field_1772

        // Background box
        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2
        ctx.method_25290(boxTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        // Title
        val titleText = "Choose a form for $species"
        // The title is centered on the box midpoint: x = boxX + 200 - textWidth / 2.
        val titleX = boxX + BOX_WIDTH / 2 - textRenderer.method_1727(titleText) / 2
        ctx.method_51433(textRenderer, titleText, titleX, boxY + 30, 0xFFFFFF, false)

        // Portrait inside a frame
        val portraitCenterX = boxX + BOX_WIDTH / 2
        val portraitY = boxY + 58
        drawPortrait(ctx, portraitCenterX, portraitY)

        // Draw buttons backgrounds, each label on top
        buttons.forEach { btn ->
            ctx.method_25290(
                buttonTexture,
                btn.method_46426(), btn.method_46427(),
                0f, 0f, btn.method_25368(), btn.method_25364(), btn.method_25368(), btn.method_25364()
            )
            // The label is centered horizontally on the button, and its top sits (32 - 8) / 2 = 12
            // pixels below the button's top.
            ctx.method_27534(textRenderer, btn.method_25369(), btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + (btn.method_25364() - 8) / 2, 0xFFFFFF)
        }
    }

    /**
     * Renders the portrait for the species in a frame.
     * If an image file is missing, we still render the frame and skip the image.
     */
    private fun drawPortrait(ctx: class_332, centerX: Int, yStart: Int) {
        // Screen-local choice of image
        val slug = species.lowercase()
        // The lowercased species name picks the file, for example "Miltank" gives
        // portraits/starters/miltank.png.
        val portrait = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/portraits/starters/$slug.png")

        val rm = class_310.method_1551().method_1478()
        // The lookup returns an Optional, so an absent file just skips the image rather than
        // drawing a missing texture.
        val hasImage = rm.method_14486(portrait).isPresent

        val spriteX = centerX - PORTRAIT_SIZE / 2
        // The 40-pixel sprite starts at centerX - 20 and the 56-pixel frame at centerX - 28, which
        // keeps both on the same center.
        val frameX = centerX - FRAME_WIDTH / 2

        // Pokémon image
        if (hasImage) {
            // The image is drawn 7 pixels below the frame's top, and the frame is drawn afterwards
            // so it lies over the image's edges.
            ctx.method_25290(
                portrait,
                spriteX, yStart + 7,
                0f, 0f,
                PORTRAIT_SIZE, PORTRAIT_SIZE,
                PORTRAIT_SIZE, PORTRAIT_SIZE
            )
        }

        // Frame on top
        ctx.method_25290(
            frameTexture,
            frameX, yStart,
            0f, 0f,
            FRAME_WIDTH, FRAME_HEIGHT,
            FRAME_WIDTH, FRAME_HEIGHT
        )
    }

    /**
     * Both overrides return constants, so they do not change with the species or the choices.
     */
    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false
}
