package com.ralratro.cmd.npc.gui

import com.ralratro.cmd.npc.network.CommandOptionData
import com.ralratro.cmd.npc.network.ExecuteNPCCommandPacket
import com.ralratro.cmd.npc.network.SelectShopPacket
import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.util.PortraitRenderer
import com.ralratro.cmd.util.Typewriter
import java.util.UUID
import kotlin.math.max
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_3419
import net.minecraft.class_437

/**
 * Player-facing dialogue screen.
 *
 * Layout:
 *  - Portrait drawn directly above the text box, near its left edge.
 *  - 400 × 100 dialogue box drawn at bottom-center.
 *  - Text wraps inside the box and is scaled to 1.2×. Text up to the first ":" is shown
 *      instantly; the rest is revealed by a typewriter that plays UI_TYPING as it advances.
 *      A click while text is still being revealed finishes it.
 *  - Command/shop buttons drawn above the text box, aligned to the box's right edge.
 */
@Environment(EnvType.CLIENT)
class DialogueScreen(
    message: String,
    private val portraitId: String,
    private val npcUuid: UUID,
    private val shopName: String? = null,
    private val commands: List<CommandOptionData> = emptyList()
) : class_437(class_2561.method_43470("NPC Dialogue")) {

    @Environment(EnvType.CLIENT)
    private companion object {
        private const val BOX_WIDTH = 400
        private const val BOX_HEIGHT = 100
        private const val BUTTON_WIDTH = 56
        private const val BUTTON_HEIGHT = 27
        private const val BUTTON_SPACING = 5
    }

    @Environment(EnvType.CLIENT)
    private data class ButtonInfo(
        val x: Int,
        val y: Int,
        val width: Int,
        val label: String,
        val command: CommandOptionData? = null,
        val isShop: Boolean = false
    )

    /**
     * Filled in by method_25426, which clears the list first so repeated calls do not duplicate
     * buttons.
     */
    private val buttonPositions = mutableListOf<ButtonInfo>()

    // Text up to and including the first ":" is shown instantly as a static prefix;
    // the remainder is revealed by the typewriter.
    private val staticPrefix: String
    private val dynamicMessage: String
    private val typewriter: Typewriter

    init {
        // With no ":", the index is 0, so the static part is empty and the whole message is typed.
        // For example, "Oak: Hi" gives "Oak:" and " Hi".
        val splitIndex = message.indexOf(":") + 1
        staticPrefix = message.take(splitIndex)
        dynamicMessage = message.substring(splitIndex)
        typewriter = Typewriter(dynamicMessage)
    }

    override fun method_25426() {
        super.method_25426()
        val textRenderer = class_310.method_1551().field_1772

        val boxX = (this.field_22789 - BOX_WIDTH) / 2
        val boxY = this.field_22790 - BOX_HEIGHT

        buttonPositions.clear()
        // Buttons are laid out right to left, starting at the box's right edge.
        val rightAnchor = boxX + BOX_WIDTH - 10
        var currentX = rightAnchor

        // The shop button, when present, is the rightmost button.
        if (shopName != null) {
            val shopWidth = BUTTON_WIDTH
            currentX -= shopWidth
            buttonPositions.add(ButtonInfo(currentX, boxY - BUTTON_HEIGHT - BUTTON_SPACING, shopWidth, "Shop", isShop = true))
            currentX -= BUTTON_SPACING
        }

        // Reversed because buttons are placed right to left, so they read in list order from left
        // to right.
        for (cmd in commands.reversed()) {
            val labelWidth = textRenderer.method_1727(cmd.label)
            // The label width plus 16 px of padding, but never under 56; a 70 px label gives an 86
            // px button.
            val btnWidth = max(labelWidth + 16, BUTTON_WIDTH)
            currentX -= btnWidth
            buttonPositions.add(ButtonInfo(currentX, boxY - BUTTON_HEIGHT - BUTTON_SPACING, btnWidth, cmd.label, cmd))
            currentX -= BUTTON_SPACING
        }
    }

    override fun method_25393() {
        super.method_25393()
        // The typing sound is skipped while there is no player or world.
        typewriter.tick { _ ->
            val player = class_310.method_1551().field_1724 ?: return@tick
            val world = player.method_37908() ?: return@tick
            world.method_8486(
                player.method_23317(), player.method_23318(), player.method_23321(),
                SoundEvents.UI_TYPING,
                class_3419.field_15250, 1.0f, 1.0f, false
            )
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)
        val textRenderer = class_310.method_1551().field_1772

        val boxX = (this.field_22789 - BOX_WIDTH) / 2
        val boxY = this.field_22790 - BOX_HEIGHT

        // Portrait above the box's left edge.
        val portraitSize = 50
        // Raised by portraitSize so that a portrait of that height ends at the box's top edge.
        PortraitRenderer.draw(context, portraitId, boxX + 10, boxY - portraitSize)

        for (btn in buttonPositions) {
            renderButton(context, textRenderer, btn, mouseX, mouseY)
        }

        val boxTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/dialogue_box.png")
        // The box is drawn after the buttons and before the text, so the text lies on top of it.
        context.method_25290(boxTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        // Text drawn inside the box, scaled to 1.2×.
        renderDialogueText(context, textRenderer, boxX, boxY)
    }

    private fun renderButton(
        context: class_332,
        textRenderer: class_327,
        btn: ButtonInfo,
        mouseX: Int,
        mouseY: Int
    ) {
        // Inclusive ranges, so the right and bottom edges count as inside, the same as the click
        // test.
        val hovered = mouseX in btn.x..(btn.x + btn.width) &&
                mouseY in btn.y..(btn.y + BUTTON_HEIGHT)

        // The asset is 56 px wide; wider buttons are drawn from its left edge, middle (stretched) and right edge.
        val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/mini_box.png")
        // Widths come from max(…, BUTTON_WIDTH) or BUTTON_WIDTH, so this branch draws buttons
        // exactly as wide as the asset.
        if (btn.width <= 56) {
            context.method_25290(buttonTexture, btn.x, btn.y, 0f, 0f, btn.width, BUTTON_HEIGHT, 56, 27)
        } else {
            val srcLeftInset = 10
            val srcRightInset = 10
            // For an 86 px button: 10 px left edge, 66 px stretched from the asset's middle 36 px,
            // and 10 px right edge.
            val middleWidth = btn.width - srcLeftInset - srcRightInset
            context.method_25290(buttonTexture, btn.x, btn.y, 0f, 0f, srcLeftInset, BUTTON_HEIGHT, 56, 27)
            context.method_25293(buttonTexture, btn.x + srcLeftInset, btn.y, middleWidth, BUTTON_HEIGHT, srcLeftInset.toFloat(), 0f, 56 - srcLeftInset - srcRightInset, 27, 56, 27)
            context.method_25290(buttonTexture, btn.x + btn.width - srcRightInset, btn.y, (56 - srcRightInset).toFloat(), 0f, srcRightInset, BUTTON_HEIGHT, 56, 27)
        }

        val color = if (hovered) 0xFFFF55 else 0xFFFFFF
        context.method_27534(
            textRenderer, class_2561.method_43470(btn.label),
            btn.x + btn.width / 2,
            btn.y + 10,
            color
        )
    }

    /**
     * Renders staticPrefix + the typewriter's current text, wrapped inside the box.
     * Output is scaled to 1.2× through the matrix stack; coordinates and wrap width are
     * divided by the scale so the text stays within the box.
     */
    private fun renderDialogueText(context: class_332, textRenderer: class_327, boxX: Int, boxY: Int) {
        val paddingLeft = 20
        val paddingTop = 20
        val textX = boxX + paddingLeft
        val textY = boxY + paddingTop
        val innerWidth = BOX_WIDTH - paddingLeft * 2

        val fullText = staticPrefix + typewriter.currentText()
        val scale = 1.2f
        // Wrap at the unscaled width so the scaled output stays within the box.
        val wrapWidth = (innerWidth / scale).toInt()

        // The push and pop keep the 1.2× scale from reaching anything drawn afterwards.
        context.method_51448().method_22903()
        context.method_51448().method_22905(scale, scale, 1f)

        // Positions are scaled too, so they are divided first; x = 120 lands at 100 units and
        // draws at 120 px.
        val scaledX = (textX / scale).toInt()
        val scaledY = (textY / scale).toInt()
        val wrapped = textRenderer.method_1728(class_2561.method_43470(fullText), wrapWidth)
        for ((i, line) in wrapped.withIndex()) {
            context.method_51430(textRenderer, line, scaledX, scaledY + i * textRenderer.field_2000, 0xFFFFFF, false)
        }
        context.method_51448().method_22909()
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Any mouse button finishes the text.
        if (!typewriter.finished) {
            // First click finishes text in-line (does not trigger button commands).
            typewriter.finish()
            return true
        }
        // Only button 0 activates buttons.
        if (button == 0) {
            for (btn in buttonPositions) {
                if (mouseX.toInt() in btn.x..(btn.x + btn.width) && mouseY.toInt() in btn.y..(btn.y + BUTTON_HEIGHT)) {
                    playClickSound()
                    when {
                        btn.isShop && shopName != null -> {
                            ClientPlayNetworking.send(SelectShopPacket(shopName, npcUuid))
                        }
                        btn.command != null -> {
                            // The close flag also goes to the server. The screen closes locally
                            // without waiting for a reply.
                            ClientPlayNetworking.send(ExecuteNPCCommandPacket(btn.command.command, npcUuid, btn.label, btn.command.closeDialogue))
                            if (btn.command.closeDialogue) {
                                class_310.method_1551().method_1507(null)
                            }
                        }
                    }
                    return true
                }
            }
        }
        // Clicks outside every button go to the default handling.
        return super.method_25402(mouseX, mouseY, button)
    }

    private fun playClickSound() {
        val player = class_310.method_1551().field_1724 ?: return
        val world = player.method_37908() ?: return
        world.method_8486(
            player.method_23317(), player.method_23318(), player.method_23321(),
            SoundEvents.UI_TYPING,
            class_3419.field_15250, 1.0f, 1.0f, false
        )
    }

    override fun method_25422(): Boolean = true
    override fun method_25421(): Boolean = false

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {}
}
