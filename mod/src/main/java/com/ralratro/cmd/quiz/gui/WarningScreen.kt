/*
 * Shows a centered warning box whose text types out tick by tick with a typing sound, then reveals
 * Confirm and Cancel buttons that hand control back through onConfirm or onCancel. Init builds a
 * fresh Typewriter and two hidden buttons. Tick advances the Typewriter and unhides the buttons
 * once it reports finished. Render draws the box, the wrapped partial text and the custom button
 * art. The buttonRefs list is the state shared by these three steps.
 */
package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.quiz.manager.QuizMusicManager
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

@Environment(EnvType.CLIENT)
class WarningScreen(
    private val onConfirm: () -> Unit,
    private val onCancel: () -> Unit
) : class_437(class_2561.method_43470("§c§lWARNING")) {

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon","textures/gui/quiz_box.png")
    private val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon","textures/gui/answer_box.png")

    // Keep references to widgets so rendering logic is independent of internal widget lists
    private val buttonRefs = mutableListOf<class_4185>()

    // Typewriter state
    private lateinit var typewriter: Typewriter

    /**
     * trimIndent strips the common indentation, so the three sentences keep their own line breaks
     * and the formatting codes start the text.
     */
    private val fullWarningText = """
        §c§lWARNING:§r Choosing the normal starter selection now will skip the Personality Quiz forever.
        Your starter options will be limited to starter trios from the mainline games from Gen 1 to Gen 9.
        You won't be able to retake it unless you use a special item later.
    """.trimIndent()

    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val BUTTON_WIDTH = 180
        const val BUTTON_HEIGHT = 32
        const val BUTTON_SPACING = 5
        const val BOTTOM_PADDING = 12
    }

    override fun method_25426() {
        super.method_25426()
        method_37067()
        // Init runs again when the screen is resized, so the list is emptied to drop the old
        // buttons; the Typewriter then restarts and both new buttons start hidden again.
        buttonRefs.clear()

        // initialize typewriter here so it restarts whenever the screen is initialized
        typewriter = Typewriter(fullWarningText,1)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        val totalButtonsH = BUTTON_HEIGHT * 2 + BUTTON_SPACING
        // Two 32-pixel buttons with a 5-pixel gap make a stack 69 high, so Confirm starts at boxY
        // + 200 - 12 - 69 = boxY + 119 and Cancel at boxY + 156. The stack ends 12 pixels above
        // the box bottom, and buttonX is boxX + 110.
        val buttonsTopY = boxY + BOX_HEIGHT - BOTTOM_PADDING - totalButtonsH
        val buttonX = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2

        val confirmBtn = class_4185.method_46430(class_2561.method_43470("Confirm")) {
            // Explicitly stop the looping quiz music with a fade when confirming
            QuizMusicManager.stopLoop(100)
            onConfirm()
        }.method_46434(buttonX, buttonsTopY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()

        val cancelBtn = class_4185.method_46430(class_2561.method_43470("Cancel")) {
            onCancel()
        }.method_46434(buttonX, buttonsTopY + BUTTON_HEIGHT + BUTTON_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()

        method_37063(confirmBtn)
        method_37063(cancelBtn)

        buttonRefs.add(confirmBtn)
        buttonRefs.add(cancelBtn)

        // hide until finished
        confirmBtn.field_22764 = false
        cancelBtn.field_22764 = false
    }

    override fun method_25393() {
        super.method_25393()
        // Advance typewriter and play typing sound for appended chars
        typewriter.tick { _ ->
            class_310.method_1551().field_1724?.let { player ->
                player.method_37908()?.method_8486(
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    SoundEvents.UI_TYPING,
                    class_3419.field_15250, 1.0f, 1.0f, false
                )
            }
        }

        if (typewriter.finished) {
            buttonRefs.forEach { it.field_22764 = true }
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // Draw background image
        context.method_25290(backgroundTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        // Render multi-line warning text
        val textRenderer = class_310.method_1551().field_1772
        val shownWarning = typewriter.currentText()
        // The text is wrapped as a plain literal, and its section-sign codes are applied by the
        // text renderer when drawn.
        val warningText = class_2561.method_30163(shownWarning)
        val textX = boxX + 20
        val textY = boxY + 30
        val textAreaWidth = BOX_WIDTH - 40
        // Wrapping to 360 pixels leaves a 20-pixel margin on each side; lines start at boxY + 30,
        // one font line height apart, with shadow.
        val wrapped = textRenderer.method_1728(warningText, textAreaWidth)
        wrapped.forEachIndexed { i, line ->
            context.method_51430(textRenderer, line, textX, textY + i * textRenderer.field_2000, 0xFFFFFF, true)
        }

        // Draw buttons only when visible, each label on top of its texture (same approach as TiebreakerScreen)
        buttonRefs.forEach { btn ->
            if (btn.field_22764) {
                // The base render has already drawn the widgets, so this texture covers each
                // visible button's default look and the label is redrawn on top.
                context.method_25290(
                    buttonTexture, btn.method_46426(), btn.method_46427(),
                    0f, 0f, btn.method_25368(), btn.method_25364(), btn.method_25368(), btn.method_25364()
                )
                // The vertical offset (32 - 8) / 2 = 12 centers an 8-pixel line in the 32-pixel
                // button.
                context.method_27534(textRenderer, btn.method_25369(), btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + (btn.method_25364() - 8) / 2, 0xFFFFFF)
            }
        }
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // We keep the default behavior so the buttons' click handlers work.
        // The button Confirm handler explicitly stops the looping music before calling onConfirm.
        return super.method_25402(mouseX, mouseY, button)
    }

    /**
     * Escape may close this screen, and this class calls neither callback on that path; the game
     * keeps running while it is open.
     */
    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false
}
