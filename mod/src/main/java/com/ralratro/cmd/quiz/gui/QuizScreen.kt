/*
 * Shows one quiz question in a centred box, with a column of answer buttons that appear only after
 * a Typewriter finishes revealing the question. Init starts the looping quiz music unless the
 * shared musicStarted flag says it is already playing, then builds the typewriter and lays out one
 * button per answer, stacked up from the bottom of the box. Tick advances the reveal and unhides
 * the buttons; render draws the box, the wrapped text and the button textures; a left click
 * finishes the reveal early. Choosing an answer passes its zero-based index to onAnswerSelected,
 * and closing stops the music and clears the flag.
 */
package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.quiz.manager.QuizMusicManager
import com.ralratro.cmd.util.Typewriter
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_5481

@Environment(EnvType.CLIENT)
class QuizScreen(
    private val question: String,
    private val answers: List<String>,
    private val onAnswerSelected: (Int) -> Unit
) : class_437(class_2561.method_43470("Personality Quiz")) {

    /**
     * musicStarted lives in the companion, so every QuizScreen shares it: music started by one
     * question screen keeps running when the next one opens, until a close resets the flag.
     */
    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val BUTTON_WIDTH = 324
        const val BUTTON_HEIGHT = 32
        const val BUTTON_SPACING = 2
        const val BOTTOM_PADDING = 8
        var musicStarted = false
    }

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/answer_box.png")
    /**
     * Created in init; render checks isInitialized and shows the full question before then.
     */
    private lateinit var typewriter: Typewriter
    private val buttonRefs = mutableListOf<class_4185>()

    override fun method_25426() {
        super.method_25426()
        method_37067()
        buttonRefs.clear()
        if (!musicStarted) {
            QuizMusicManager.startLoop()
            musicStarted = true
        }
        typewriter = Typewriter(question)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // The column is measured from the bottom padding. For 3 answers it is 3*32 + 2*2 = 100
        // pixels tall, so it starts at boxY + 200 - 8 - 100 = boxY + 92 and the last button ends
        // at boxY + 192.
        val totalButtonsHeight = answers.size * BUTTON_HEIGHT + (answers.size - 1) * BUTTON_SPACING
        val buttonsStartY = boxY + BOX_HEIGHT - BOTTOM_PADDING - totalButtonsHeight
        val buttonX = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2

        for ((index, answer) in answers.withIndex()) {
            // The lambda captures this answer's index, so the callback receives 0 for the first
            // answer, 1 for the second, and so on.
            val button = class_4185.method_46430(class_2561.method_43470(answer)) {
                onAnswerSelected(index)
            }.method_46434(
                buttonX,
                buttonsStartY + index * (BUTTON_HEIGHT + BUTTON_SPACING),
                BUTTON_WIDTH,
                BUTTON_HEIGHT
            ).method_46431()

            // Hidden until tick sees the typewriter finished; the buttons are added in answer
            // order, so buttonRefs matches the answers list.
            button.field_22764 = false
            this.method_37063(button)
            buttonRefs.add(button)
        }
    }

    override fun method_25393() {
        super.method_25393()
        typewriter.tick()
        if (typewriter.finished) {
            buttonRefs.forEach { it.field_22764 = true }
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)
        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        context.method_25290(backgroundTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        val textRenderer = class_310.method_1551().field_1772
        val shownText = if (::typewriter.isInitialized) typewriter.currentText() else question

        val textX = boxX + 20
        // The question starts at boxY + 30 and wraps to 360 pixels, with each line one renderer
        // line height below the last.
        val textY = boxY + 30
        val maxWidth = BOX_WIDTH - 40
        val lines = textRenderer.method_1728(class_2561.method_43470(shownText), maxWidth)
        for ((i, line: class_5481) in lines.withIndex()) {
            context.method_51430(textRenderer, line, textX, textY + i * textRenderer.field_2000, 0xFFFFFF, false)
        }

        for (btn in buttonRefs) {
            if (btn.field_22764) {
                context.method_25290(
                    buttonTexture,
                    btn.method_46426(), btn.method_46427(),
                    0f, 0f,
                    btn.method_25368(), btn.method_25364(),
                    btn.method_25368(), btn.method_25364()
                )
                // The label is centred horizontally on the button and placed (32-8)/2 = 12 pixels
                // below its top.
                context.method_27534(textRenderer, btn.method_25369(), btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + (btn.method_25364() - 8) / 2, 0xFFFFFF)
            }
        }
    }

    /**
     * Only a left click during the reveal is intercepted; it completes the text and returns true,
     * so the click goes no further.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0) {
            if (!typewriter.finished) {
                typewriter.finish()
                return true
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false

    /**
     * The flag check means a close stops the loop only when one was started, and clearing the flag
     * lets the next QuizScreen start the music again.
     */
    override fun method_25419() {
        super.method_25419()
        if (musicStarted) {
            QuizMusicManager.stopLoop(100)
            musicStarted = false
        }
    }
}
