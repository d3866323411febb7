package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.quiz.manager.MinecraftMusicStopper
import com.ralratro.cmd.quiz.manager.QuizMusicManager
import com.ralratro.cmd.quiz.manager.ScreenManager
import com.ralratro.cmd.util.Typewriter
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3419
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class IntroScreen(
    private val onStartQuiz: () -> Unit
) : class_437(class_2561.method_43470("Quiz Intro")) {

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/answer_box.png")

    private val buttonRefs = mutableListOf<class_4185>()
    private lateinit var fullMessage: String
    private var typewriter: Typewriter? = null

    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val BUTTON_WIDTH = 180
        const val BUTTON_HEIGHT = 32
    }

    override fun method_25426() {
        super.method_25426()
        MinecraftMusicStopper.stopMusic(60)
        class_310.method_1551().method_1566().method_2000()

        method_37067()
        buttonRefs.clear()

        val player = class_310.method_1551().field_1724
        val playerName = player?.method_7334()?.name ?: "Explorer"

        val nameColored = "§b$playerName§r" // cyan color

        fullMessage = """
            This world is shaped by the bond between Pokémon and Explorers like you, $nameColored.
            Before you begin your journey, you can take a Personality Quiz. Your answers will reveal two starter Pokémon that reflect your personality, or the one you wish to become.
            You can retake the quiz anytime if you want to try a different path.
            If you prefer, you can skip it and choose a starter normally, but not every option will be available that way.
        """.trimIndent()

        typewriter = Typewriter(fullMessage)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        val buttonX = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2
        val buttonY = boxY + BOX_HEIGHT - 81

        val startQuizButton = class_4185.method_46430(class_2561.method_43470("Start Quiz")) {
            onStartQuiz()
        }.method_46434(buttonX, buttonY, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()
        buttonRefs.add(startQuizButton)

        val chooseStarterButton = class_4185.method_46430(class_2561.method_43470("Choose Starter Normally")) {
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
        }.method_46434(buttonX, buttonY + BUTTON_HEIGHT + 5, BUTTON_WIDTH, BUTTON_HEIGHT).method_46431()
        buttonRefs.add(chooseStarterButton)

        // Buttons stay hidden until the typewriter text is finished
        buttonRefs.forEach {
            it.field_22764 = false
            method_37063(it)
        }
    }

    override fun method_25393() {
        super.method_25393()
        val tw = typewriter ?: return
        tw.tick {
            val mc = class_310.method_1551()
            val p = mc.field_1724 ?: return@tick
            val world = p.method_37908() ?: return@tick

            // Typing sound for each revealed character
            world.method_8486(
                p.method_23317(), p.method_23318(), p.method_23321(),
                SoundEvents.UI_TYPING,
                class_3419.field_15250,
                1.0f, 1.0f,
                false
            )
        }

        if (tw.finished) {
            buttonRefs.forEach { it.field_22764 = true }
        }
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)
        val textRenderer = class_310.method_1551().field_1772

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        ctx.method_25290(
            backgroundTexture,
            boxX, boxY,
            0f, 0f,
            BOX_WIDTH, BOX_HEIGHT,
            BOX_WIDTH, BOX_HEIGHT
        )

        val titleText = "Welcome to Cobblemon Mythical Dungeon!"
        val scale = 1.4f
        ctx.method_51448().method_22903()
        ctx.method_51448().method_22905(scale, scale, 1f)

        val titleWidth = textRenderer.method_1727(titleText)
        val titleX = ((boxX + BOX_WIDTH / 2f) / scale - titleWidth / 2f).toInt()
        val titleY = ((boxY + 18f) / scale).toInt()

        ctx.method_51433(
            textRenderer,
            titleText,
            titleX,
            titleY,
            0xFFFFFF,
            false
        )
        ctx.method_51448().method_22909()

        val shownText = typewriter?.currentText() ?: fullMessage
        val lines = textRenderer.method_1728(class_2561.method_43470(shownText), 360)

        val textX = boxX + 20
        val textY = boxY + 35

        lines.forEachIndexed { index, line ->
            ctx.method_51430(
                textRenderer,
                line,
                textX,
                textY + index * textRenderer.field_2000,
                0xFFFFFF,
                false
            )
        }

        // ✅ Manual button background rendering (only when visible)
        buttonRefs.forEach { btn: class_4185 ->
            if (btn.field_22764) {
                ctx.method_25290(
                    buttonTexture,
                    btn.method_46426(), btn.method_46427(),
                    0f, 0f,
                    btn.method_25368(), btn.method_25364(),
                    btn.method_25368(), btn.method_25364()
                )
            }
        }
    }

    // ✅ Left-click finishes the typewriter text instantly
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

    // ✅ Make sure the music is stopped when this screen is closed
    override fun method_25419() {
        super.method_25419()
        QuizMusicManager.stopLoop(100)
    }
}
