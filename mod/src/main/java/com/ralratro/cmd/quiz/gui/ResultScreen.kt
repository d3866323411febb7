package com.ralratro.cmd.quiz.gui

import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.quiz.manager.QuizManager
import com.ralratro.cmd.quiz.manager.QuizMusicManager
import com.ralratro.cmd.quiz.manager.ScreenManager
import com.ralratro.cmd.quiz.manager.StarterVariant
import com.ralratro.cmd.quiz.network.QuizDonePacket
import com.ralratro.cmd.util.Typewriter

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3419
import net.minecraft.class_4185
import net.minecraft.class_437

/**
 * Screen shown to the player after completing the quiz, displaying the top two partner matches.
 * Text is revealed with a typewriter effect. Each species name is painted above its framed
 * portrait, and below each portrait a pick button with its own skin confirms the choice.
 * The lower-left redo button restarts the quiz, while the lower-right button shows a warning
 * and sends the player to starter selection.
 */
@Environment(EnvType.CLIENT)
class ResultScreen(
    private val nature: String,
    private val pokemon: List<String>,
    private val onConfirm: (String) -> Unit,
) : class_437(class_2561.method_43470("Your Partner")) {

    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 200
        const val PORTRAIT_SIZE = 40
        const val FRAME_WIDTH = 56
        const val FRAME_HEIGHT = 55
        const val PICK_BUTTON_WIDTH = 148
        const val PICK_BUTTON_HEIGHT = 32
        const val BOTTOM_BUTTON_WIDTH = 116
        const val BOTTOM_BUTTON_HEIGHT = 32
        const val BUTTON_GAP = 12
    }

    private val boxTexture: class_2960 =
        class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    /** Skin texture shared by both pick buttons (scaled to the button size). */
    private val pickBtnTexture: class_2960 =
        class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/pick_box.png")

    /** Skin shown for the lower-left redo button. */
    private val redoBtnTexture: class_2960 =
        class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/redo_box.png")

    /** Skin shown for the lower-right answer button. */
    private val answerBtnTexture: class_2960 =
        class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/answer_box.png")

    /** Frame drawn on top of the portrait. */
    private val frameTexture: class_2960 =
        class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/frame_decoration.png")

    /**
     * One skinned button: the actual Minecraft widget (for position + hover + clicks)
     * plus the texture we paint on top of it.
     */
    private data class SkinnedButton(
        val widget: class_4185,
        val skin: class_2960,
    )

    private val buttons = mutableListOf<SkinnedButton>()

    /**
     * §b and §r colour only the nature, then reset.
     */
    private val fullHeader = "Your possible partners are the §b$nature§r..."
    private lateinit var typewriter: Typewriter

    override fun method_25426() {
        super.method_25426()
        method_37067()
        buttons.clear()

        typewriter = Typewriter(fullHeader, 2)

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        val bottomPadding = 10
        // 200 - 10 - 32 puts the bottom row at boxY + 158.
        val bottomY = boxY + BOX_HEIGHT - bottomPadding - BOTTOM_BUTTON_HEIGHT
        val totalRowW = BOTTOM_BUTTON_WIDTH * 2 + BUTTON_GAP
        // 116 * 2 + 12 = 244, so Redo starts at boxX + 78 and Choose Starter at boxX + 206.
        val leftBottomX = boxX + (BOX_WIDTH - totalRowW) / 2
        val rightBottomX = leftBottomX + BOTTOM_BUTTON_WIDTH + BUTTON_GAP

        val redoBtn = class_4185
            .method_46430(class_2561.method_43470("Redo Quiz")) { QuizManager.startQuiz() }
            .method_46434(leftBottomX, bottomY, BOTTOM_BUTTON_WIDTH, BOTTOM_BUTTON_HEIGHT)
            .method_46431()

        val normalBtn = class_4185
            .method_46430(class_2561.method_43470("Choose Starter")) {
                val client = class_310.method_1551()
                // Show a warning before sending the player to starter selection.
                client.method_1507(
                    WarningScreen(
                        {
                            // Player confirmed: skip the quiz and go to starter selection
                            ScreenManager.confirmSkipQuizAndGoToStarterSelection()
                            QuizMusicManager.stopLoop(100)
                        },
                        // Return the player to the quiz result screen if they cancel.
                        {
                            // Cancel builds a new ResultScreen from the same arguments, so the
                            // header types out again and all buttons hide until it finishes.
                            class_310.method_1551().method_1507(
                                ResultScreen(nature, pokemon, onConfirm)
                            )
                        },
                    )
                )
            }
            .method_46434(rightBottomX, bottomY, BOTTOM_BUTTON_WIDTH, BOTTOM_BUTTON_HEIGHT)
            .method_46431()

        // Spread the two picks apart horizontally, leaving room for species names
        // painted above the portraits.
        val colOffset = 80
        // Column centres land at boxX + 120 and boxX + 280; the same values are repeated in render
        // and must stay equal.
        val leftCX = boxX + BOX_WIDTH / 2 - colOffset
        val rightCX = boxX + BOX_WIDTH / 2 + colOffset
        val frameTopY = boxY + 58
        // 58 + 55 + 6 = boxY + 119; the 32px pick buttons end at boxY + 151, 7px above the bottom
        // row.
        val pickY = frameTopY + FRAME_HEIGHT + 6            // just under the frame
        val leftPickX = leftCX - PICK_BUTTON_WIDTH / 2
        // With 148px buttons the picks start at boxX + 46 and boxX + 206, leaving the same 12px
        // gap as the bottom row.
        val rightPickX = rightCX - PICK_BUTTON_WIDTH / 2

        // Opens the form picker; the chosen variant is sent to the server with QuizDonePacket.
        val confirmLeft = class_4185
            .method_46430(class_2561.method_43470("Pick ${pokemon[0]}")) {
                // pokemon must hold at least two entries; labels, picks, names and portraits all
                // index 0 and 1.
                val chosenSpecies = pokemon[0]
                ScreenManager.openFormSelection(chosenSpecies) { variant ->
                    val chosenForm = when (variant) {
                        // These strings are what the server receives as the form; both pick
                        // handlers must keep the same mapping.
                        StarterVariant.NORMAL -> "partner"
                        StarterVariant.REGIONAL -> "regionalpartner"
                    }
                    // The packet goes out before onConfirm runs and before the music stops.
                    ClientPlayNetworking.send(QuizDonePacket(chosenSpecies, chosenForm))
                    onConfirm(chosenSpecies)
                    QuizMusicManager.stopLoop(100)
                }
            }
            .method_46434(leftPickX, pickY, PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT)
            .method_46431()

        val confirmRight = class_4185
            .method_46430(class_2561.method_43470("Pick ${pokemon[1]}")) {
                val chosenSpecies = pokemon[1]
                ScreenManager.openFormSelection(chosenSpecies) { variant ->
                    val chosenForm = when (variant) {
                        StarterVariant.NORMAL -> "partner"
                        StarterVariant.REGIONAL -> "regionalpartner"
                    }
                    ClientPlayNetworking.send(QuizDonePacket(chosenSpecies, chosenForm))
                    onConfirm(chosenSpecies)
                    QuizMusicManager.stopLoop(100)
                }
            }
            .method_46434(rightPickX, pickY, PICK_BUTTON_WIDTH, PICK_BUTTON_HEIGHT)
            .method_46431()

        // Map each widget to the skin we paint on top of it. Visibility is
        // controlled separately via the widget's visible flag in tick().
        val skinnedButtons = listOf(
            SkinnedButton(confirmLeft, pickBtnTexture),
            SkinnedButton(confirmRight, pickBtnTexture),
            SkinnedButton(redoBtn, redoBtnTexture),
            SkinnedButton(normalBtn, answerBtnTexture),
        )

        skinnedButtons.forEach {
            // Hide until the typewriter finishes.
            it.widget.field_22764 = false
            method_37063(it.widget)
            buttons += it
        }
    }

    override fun method_25393() {
        super.method_25393()
        typewriter.tick { c ->
            val player = class_310.method_1551().field_1724 ?: return@tick
            val world = player.method_37908() ?: return@tick
            world.method_8486(
                player.method_23317(), player.method_23318(), player.method_23321(),
                SoundEvents.UI_TYPING,
                class_3419.field_15250, 1.0f, 1.0f, false,
            )
        }
        // Once the text finishes, flip every button visible so they appear all at once.
        if (typewriter.finished) {
            // Set again on every tick after finishing, so buttons stay visible.
            buttons.forEach { it.widget.field_22764 = true }
        }
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)
        val tr = class_310.method_1551().field_1772

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        ctx.method_25290(
            boxTexture,
            boxX, boxY,
            0f, 0f,
            BOX_WIDTH, BOX_HEIGHT,
            BOX_WIDTH, BOX_HEIGHT,
        )

        // Layout coordinates
        val colOffset = 80
        val leftCX = boxX + BOX_WIDTH / 2 - colOffset
        val rightCX = boxX + BOX_WIDTH / 2 + colOffset
        // Must match frameTopY and colOffset in init, or names and portraits drift away from the
        // pick buttons.
        val frameTopY = boxY + 58

        // Pull the visible slice of the header from the typewriter and word-wrap
        // it so the text never overflows the panel.
        val headerText = typewriter.currentText()
        val headerMaxW = BOX_WIDTH - 40
        val headerY = boxY + 20
        val wrappedHeader = tr.method_1728(class_2561.method_43470(headerText), headerMaxW)
        wrappedHeader.forEachIndexed { i, line ->
            val lw = tr.method_30880(line)
            // Each wrapped line is centred by its own width, so a shorter last line stays centred.
            val lx = boxX + BOX_WIDTH / 2 - lw / 2
            ctx.method_51430(tr, line, lx, headerY + i * tr.field_2000, 0xFFFFFF, false)
        }

        // After typewriting completes, paint species names and portraits on top.
        if (typewriter.finished) {
            // ------ Species names above each portrait -------------------
            val speciesColor = 0x00FF00
            // Names sit 6px above the frame; with a 9px line height that is boxY + 43.
            val speciesTop = frameTopY - 6 - tr.field_2000
            val whoLeft = class_2561.method_43470("${pokemon[0]}!")
            val whoRight = class_2561.method_43470("${pokemon[1]}!")
            ctx.method_51439(tr, whoLeft, leftCX - tr.method_27525(whoLeft) / 2, speciesTop, speciesColor, false)
            ctx.method_51439(tr, whoRight, rightCX - tr.method_27525(whoRight) / 2, speciesTop, speciesColor, false)

            // ------ Portraits in framed boxes ---------------------------
            drawPortrait(ctx, leftCX, frameTopY, pokemon[0])
            drawPortrait(ctx, rightCX, frameTopY, pokemon[1])
        }

        // ------ Skinned buttons (visible only after typewriter), labels on top of the skins ------------
        buttons.filter { it.widget.field_22764 }.forEach { sb ->
            val w = sb.widget
            // Skins are painted after super and only for visible widgets; the label goes on top,
            // 12px below the top of a 32px button.
            ctx.method_25290(
                sb.skin,
                w.method_46426(), w.method_46427(),
                0f, 0f,
                w.method_25368(), w.method_25364(),
                w.method_25368(), w.method_25364(),
            )
            ctx.method_27534(tr, w.method_25369(), w.method_46426() + w.method_25368() / 2, w.method_46427() + (w.method_25364() - 8) / 2, 0xFFFFFF)
        }
    }

    private fun drawPortrait(ctx: class_332, centerX: Int, frameTopY: Int, name: String) {
        val lower = name.lowercase()
        val portraitId = class_2960.method_60655(
            "cobblemon-mythical-dungeon",
            "textures/gui/portraits/starters/$lower.png",
        )

        val rm = class_310.method_1551().method_1478()
        // A failed lookup counts as no portrait, so the frame is still drawn.
        val hasPortrait = try {
            rm.method_14486(portraitId).isPresent
        } catch (_: Exception) {
            false
        }

        val frameX = centerX - FRAME_WIDTH / 2

        // Draw the portrait first (behind the frame).
        if (hasPortrait) {
            // Drawn before the frame, 8px in and 7px down, so the frame overlays its edges.
            ctx.method_25290(
                portraitId,
                centerX - PORTRAIT_SIZE / 2,
                frameTopY + 7,
                0f, 0f,
                PORTRAIT_SIZE, PORTRAIT_SIZE,
                PORTRAIT_SIZE, PORTRAIT_SIZE,
            )
        }

        // Frame on top of the portrait.
        ctx.method_25290(
            frameTexture,
            frameX, frameTopY,
            0f, 0f,
            FRAME_WIDTH, FRAME_HEIGHT,
            FRAME_WIDTH, FRAME_HEIGHT,
        )
    }

    override fun method_25422(): Boolean = true

    override fun method_25421(): Boolean = false

    override fun method_25419() {
        super.method_25419()
        // Closing this screen stops the quiz loop whether or not a partner was picked.
        QuizMusicManager.stopLoop(100)
    }
}
