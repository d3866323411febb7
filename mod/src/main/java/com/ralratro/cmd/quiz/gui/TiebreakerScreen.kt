package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.util.Typewriter
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3419
import net.minecraft.class_4185
import net.minecraft.class_437

/**
 * Shows one button per tied nature, and each button passes its own label to onNatureSelected. The
 * buttons stay hidden until the question has finished typing.
 */
@Environment(EnvType.CLIENT)
class TiebreakerScreen(
    private val tiedNatures: List<String>,
    private val onNatureSelected: (String) -> Unit
) : class_437(class_2561.method_43470("Nature Tiebreaker")) {

    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val BUTTON_WIDTH = 180
        const val BUTTON_HEIGHT = 32
        const val BUTTON_SPACING = 5
        const val BOTTOM_PADDING = 8
    }

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon","textures/gui/quiz_box.png")
    private val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon","textures/gui/answer_box.png")

    // Keep direct references to the button widgets so we can toggle visibility reliably
    private val buttonRefs = mutableListOf<class_4185>()

    // Typewriter state (mutable)
    private lateinit var typewriter: Typewriter

    // The question text
    private val question = "And finally, how would you describe your nature at this moment?"

    override fun method_25426() {
        super.method_25426()
        method_37067()
        // This can run more than once, so the reference list is emptied along with the widgets.
        // Otherwise stale buttons would be drawn and shown again.
        buttonRefs.clear()

        // Initialize typewriter here so it restarts whenever the screen is initialized
        typewriter = Typewriter(question)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // Calculate total height of all buttons
        val totalButtonsH = tiedNatures.size * BUTTON_HEIGHT + (tiedNatures.size - 1) * BUTTON_SPACING
        // Start Y so the buttons sit BOTTOM_PADDING above the box bottom
        val buttonsTopY = boxY + BOX_HEIGHT - BOTTOM_PADDING - totalButtonsH

        // X: centered horizontally inside the box
        val buttonX = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2

        // Buttons are stacked upward from the box bottom. With 3 natures the total height is 3*32
        // + 2*5 = 106, so the first top is boxY + 200 - 8 - 106 = boxY + 86, and each next button
        // sits 37 px lower. An empty list adds no buttons.
        tiedNatures.forEachIndexed { index, nature ->
            val btn = class_4185.method_46430(class_2561.method_43470(nature)) {
                onNatureSelected(nature)
            }.method_46434(buttonX, buttonsTopY + index * (BUTTON_HEIGHT + BUTTON_SPACING), BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431()

            // Start hidden until the question finishes
            btn.field_22764 = false

            method_37063(btn)
            buttonRefs.add(btn)
        }
    }

    override fun method_25393() {
        super.method_25393()
        // advance typewriter and play sound for appended characters
        typewriter.tick { _ ->
            class_310.method_1551().field_1724?.let { player ->
                player.method_37908()?.method_8486(
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    SoundEvents.UI_TYPING,
                    class_3419.field_15250, 1.0f, 1.0f, false
                )
            }
        }

        // If finished, make buttons visible
        if (typewriter.finished) {
            // Visibility is set on every tick after finishing, and nothing hides the buttons
            // again.
            buttonRefs.forEach { it.field_22764 = true }
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // Background and box
        context.method_25290(backgroundTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        // Question text with word wrap (use typewriter's currentText)
        val textRenderer = class_310.method_1551().field_1772
        // The partial text is re-wrapped every frame, so lines reflow as characters are appended.
        val shownText = typewriter.currentText()
        val textX = boxX + 20
        val textY = boxY + 30
        val textAreaWidth = BOX_WIDTH - 40
        val wrappedLines = textRenderer.method_1728(class_2561.method_43470(shownText), textAreaWidth)
        wrappedLines.forEachIndexed { i, line ->
            context.method_51430(textRenderer, line, textX, textY + i * textRenderer.field_2000, 0xFFFFFF, false)
        }

        // Draw buttons only if they are visible, each label on top of its texture
        buttonRefs.forEach { btn ->
            if (btn.field_22764) {
                // The label is centred horizontally, and its y offset assumes 8 px of text height.
                // For a 32 px button that is (32 - 8) / 2 = 12 px below the top.
                context.method_25290(
                    buttonTexture, btn.method_46426(), btn.method_46427(),
                    0f, 0f, btn.method_25368(), btn.method_25364(), btn.method_25368(), btn.method_25364()
                )
                context.method_27534(textRenderer, btn.method_25369(), btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + (btn.method_25364() - 8) / 2, 0xFFFFFF)
            }
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Left-click to finish instantly while typing
        if (button == 0 && !typewriter.finished) {
            // While typing, the first left click only completes the text and is consumed here, so
            // it never reaches the widgets.
            typewriter.finish()
            return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false
}
