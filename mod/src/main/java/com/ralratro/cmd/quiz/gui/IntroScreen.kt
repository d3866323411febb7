/*
 * Shows the welcome box before the personality quiz: a scaled title, then a greeting with the
 * player's name that a Typewriter reveals, then two buttons that stay hidden until the reveal
 * ends. Init builds the message, the typewriter and the buttons. Each tick advances the typewriter
 * and shows the buttons once it reports finished. Render draws the box, the title, the wrapped
 * text and the visible buttons itself, and a left click during the reveal completes it at once.
 * "Start Quiz" runs the caller's callback; the other button opens a WarningScreen whose confirm
 * skips to starter selection and whose cancel reopens a fresh intro.
 */
package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.quiz.manager.MinecraftMusicStopper
import com.ralratro.cmd.quiz.manager.QuizMusicManager
import com.ralratro.cmd.quiz.manager.ScreenManager
import com.ralratro.cmd.util.Typewriter
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_5481

@Environment(EnvType.CLIENT)
class IntroScreen(
    private val onStartQuiz: () -> Unit
) : class_437(class_2561.method_43470("Quiz Intro")) {

    /**
     * Layout sizes in pixels; the box is centred on screen and both buttons are centred
     * horizontally inside it.
     */
    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val BUTTON_WIDTH = 180
        const val BUTTON_HEIGHT = 32
    }

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/answer_box.png")
    private lateinit var fullMessage: String
    /**
     * Buttons are kept here as well as registered with the screen, so tick can unhide them and
     * render can draw their textures and labels.
     */
    private val buttonRefs = mutableListOf<class_4185>()
    /**
     * Null until init runs; render falls back to the whole message while it is null.
     */
    private var typewriter: Typewriter? = null

    /**
     * Clearing the children and buttonRefs first keeps a repeated init from stacking duplicate
     * buttons, and the new Typewriter restarts the reveal with the buttons hidden again.
     */
    override fun method_25426() {
        super.method_25426()
        MinecraftMusicStopper.stopMusic(60)
        val soundHandler = class_310.method_1551().method_1566()
        soundHandler.method_2000()
        method_37067()
        buttonRefs.clear()

        val player = class_310.method_1551().field_1724
        // Falls back to "Explorer" when there is no client player; the name sits between a
        // formatting code and a reset code, so only the name is coloured.
        val playerName = player?.method_7334()?.name ?: "Explorer"
        val playerNameColored = "${class_124.field_1075}$playerName${class_124.field_1070}"
        fullMessage = """
            This world is shaped by the bond between Pokémon and Explorers like you, $playerNameColored.
            Before you begin your journey, you can take a Personality Quiz. Your answers will reveal two starter Pokémon that reflect your personality, or the one you wish to become.
            You can retake the quiz anytime if you want to try a different path.
            If you prefer, you can skip it and choose a starter normally, but not every option will be available that way.
        """.trimIndent()

        typewriter = Typewriter(fullMessage)

        // Example on an 854×480 screen: boxX = (854-400)/2 = 227 and boxY = (480-200)/2 = 140.
        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2
        val buttonSpacing = 5

        val startBtnX = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2
        // The start button sits at boxY + 200 - 32 - 49 = boxY + 119, and the second button sits 5
        // pixels below it at boxY + 156, ending 12 pixels above the box's bottom edge.
        val startBtnY = boxY + BOX_HEIGHT - BUTTON_HEIGHT - 49

        val normalBtnX = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2
        val normalBtnY = startBtnY + BUTTON_HEIGHT + buttonSpacing

        val startBtn = class_4185.method_46430(class_2561.method_43470("Start Quiz")) {
            onStartQuiz()
        }.method_46434(startBtnX, startBtnY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()

        val normalBtn = class_4185.method_46430(class_2561.method_43470("Choose Starter Normally")) {
            // Cancel builds a new IntroScreen with the same callback instead of returning to this
            // instance, so the text reveal starts over.
            class_310.method_1551().method_1507(
                WarningScreen(
                    onConfirm = {
                        ScreenManager.confirmSkipQuizAndGoToStarterSelection()
                        QuizMusicManager.stopLoop(100)
                    },
                    onCancel = {
                        class_310.method_1551().method_1507(IntroScreen(onStartQuiz))
                    }
                )
            )
        }.method_46434(normalBtnX, normalBtnY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()

        buttonRefs += startBtn
        buttonRefs += normalBtn

        // The buttons start invisible, and only tick makes them visible, after the typewriter
        // finishes.
        buttonRefs.forEach {
            it.field_22764 = false
            this.method_37063(it)
        }
    }

    /**
     * Once the reveal has finished, every later tick sets the buttons visible again.
     */
    override fun method_25393() {
        super.method_25393()
        typewriter?.let {
            it.tick()
            if (it.finished) {
                buttonRefs.forEach { btn -> btn.field_22764 = true }
            }
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)
        val textRenderer = class_310.method_1551().field_1772

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        context.method_25290(backgroundTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        val introText = "Welcome to Cobblemon Mythical Dungeon!"
        val scale = 1.4f
        // The title is drawn under a 1.4 scale, so its position is divided by the scale: x = (boxX
        // + 200)/1.4 - width/2. For example, boxX 227 and width 200 give 205, which after scaling
        // starts at 287 and spans 280 pixels, centred on 427 = boxX + 200; push and pop keep the
        // scale off later drawing.
        context.method_51448().method_22903()
        context.method_51448().method_22905(scale, scale, 1.0f)
        val textWidth = textRenderer.method_1727(introText)
        val introX = ((boxX + BOX_WIDTH / 2f) / scale - textWidth / 2f).toInt()
        val introY = ((boxY + 18f) / scale).toInt()
        context.method_51433(textRenderer, introText, introX, introY, 0xFFFFFF, false)
        context.method_51448().method_22909()

        // The message wraps to 360 pixels, and each line is moved down by the renderer's line
        // height.
        val shownText = typewriter?.currentText() ?: fullMessage

        val textX = boxX + 20
        val textY = boxY + 35
        val maxWidth = BOX_WIDTH - 40
        val lines = textRenderer.method_1728(class_2561.method_43470(shownText), maxWidth)
        for ((i, line: class_5481) in lines.withIndex()) {
            context.method_51430(textRenderer, line, textX, textY + i * textRenderer.field_2000, 0xFFFFFF, false)
        }

        // Each visible button gets the answer-box texture stretched to its size, with the label
        // drawn centred over it; the label's y offset is (32-8)/2 = 12 pixels.
        for (btn in buttonRefs) {
            if (btn.field_22764) {
                context.method_25290(
                    buttonTexture,
                    btn.method_46426(), btn.method_46427(),
                    0f, 0f,
                    btn.method_25368(), btn.method_25364(),
                    btn.method_25368(), btn.method_25364()
                )
                context.method_27534(textRenderer, btn.method_25369(), btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + (btn.method_25364() - 8) / 2, 0xFFFFFF)
            }
        }
    }

    /**
     * A left click while the reveal is running completes it and consumes the click; other mouse
     * buttons, and clicks after the reveal, go to the base handling that reaches the buttons.
     */
    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val tw = typewriter
        if (button == 0 && tw != null && !tw.finished) {
            tw.finish()
            return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false

    /**
     * Closing stops the quiz music loop with the same argument that the skip-confirm path uses.
     */
    override fun method_25419() {
        super.method_25419()
        QuizMusicManager.stopLoop(100)
    }
}
