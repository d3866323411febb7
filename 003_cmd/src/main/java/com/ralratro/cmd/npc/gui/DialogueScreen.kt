package com.ralratro.cmd.npc.gui

import com.ralratro.cmd.npc.music.SoundEvents
import com.ralratro.cmd.npc.network.CommandOptionData
import com.ralratro.cmd.npc.network.ExecuteNPCCommandPacket
import com.ralratro.cmd.npc.network.SelectShopPacket
import com.ralratro.cmd.util.PortraitRenderer
import com.ralratro.cmd.util.Typewriter
import java.util.UUID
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

@Environment(EnvType.CLIENT)
class DialogueScreen(
    message: String,
    private val portraitId: String,
    private val npcUuid: UUID,
    private val shopName: String? = null,
    private val commands: List<CommandOptionData> = emptyList()
) : class_437(class_2561.method_43470("NPC Dialogue")) {

    // Static prefix like "NPC: "
    private val staticPrefix: String
    // Dynamic message for typewriter effect
    private val dynamicMessage: String
    private val typewriter: Typewriter

    private data class ButtonInfo(
        val x: Int,
        val y: Int,
        val width: Int,
        val label: String,
        val command: CommandOptionData? = null,
        val isShop: Boolean = false
    )

    private val buttonPositions = mutableListOf<ButtonInfo>()

    private companion object {
        const val BOX_WIDTH = 400
        const val BOX_HEIGHT = 100
        const val BUTTON_WIDTH = 56
        const val BUTTON_HEIGHT = 27
        const val BUTTON_SPACING = 5
    }

    init {
        // Split message into static prefix (up to ":") and dynamic part
        val colonIndex = message.indexOf(":") + 1
        staticPrefix = message.take(colonIndex)
        dynamicMessage = message.substring(colonIndex)
        typewriter = Typewriter(dynamicMessage)
    }

    override fun method_25426() {
        super.method_25426()
        val mc = class_310.method_1551()
        val textRenderer = mc.field_1772

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = field_22790 - BOX_HEIGHT

        // Calculate button positions (bottom right, horizontal layout)
        buttonPositions.clear()
        var currentX = boxX + BOX_WIDTH - 10 // Start from right edge with padding

        // Add shop button if present
        if (shopName != null) {
            currentX -= BUTTON_WIDTH
            buttonPositions.add(
                ButtonInfo(
                    x = currentX,
                    y = boxY - BUTTON_HEIGHT - BUTTON_SPACING,
                    width = BUTTON_WIDTH,
                    label = "Shop",
                    isShop = true
                )
            )
            currentX -= BUTTON_SPACING
        }

        // Add command buttons
        for (cmd in commands.reversed()) {
            val labelWidth = textRenderer.method_1727(cmd.label) + 16
            val btnWidth = maxOf(labelWidth, BUTTON_WIDTH)
            currentX -= btnWidth
            buttonPositions.add(
                ButtonInfo(
                    x = currentX,
                    y = boxY - BUTTON_HEIGHT - BUTTON_SPACING,
                    width = btnWidth,
                    label = cmd.label,
                    command = cmd
                )
            )
            currentX -= BUTTON_SPACING
        }
    }

    override fun method_25393() {
        super.method_25393()
        typewriter.tick()
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)
        val mc = class_310.method_1551()
        val textRenderer = mc.field_1772

        val boxX = (field_22789 - BOX_WIDTH) / 2
        val boxY = field_22790 - BOX_HEIGHT

        // Portrait location
        val portraitX = boxX + 10
        val portraitY = boxY - 50

        // 1. Draw Portrait
        PortraitRenderer.draw(ctx, portraitId, portraitX, portraitY)

        // 2. Draw buttons
        for (btn in buttonPositions) {
            renderButton(ctx, textRenderer, btn, mouseX, mouseY)
        }

        // 3. Draw the dialogue box background
        val boxTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/dialogue_box.png")
        ctx.method_25290(boxTexture, boxX, boxY, 0f, 0f, BOX_WIDTH, BOX_HEIGHT, BOX_WIDTH, BOX_HEIGHT)

        // 4. Draw the static prefix and the typed text in white
        renderDialogueText(ctx, textRenderer, boxX, boxY)
    }

    private fun renderButton(ctx: class_332, textRenderer: class_327, btn: ButtonInfo, mouseX: Int, mouseY: Int) {
        val hovered = mouseX in btn.x..(btn.x + btn.width) && mouseY in btn.y..(btn.y + BUTTON_HEIGHT)

        // Stretch the mini_box.png texture by drawing left edge, middle and right edge separately
        val buttonTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/mini_box.png")

        if (btn.width <= BUTTON_WIDTH) {
            // Small button - just draw normally
            ctx.method_25290(buttonTexture, btn.x, btn.y, 0f, 0f, btn.width, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT)
        } else {
            // Wide button - stretch the middle part
            val horizontalTileSize = 10

            // Draw left edge
            ctx.method_25290(buttonTexture, btn.x, btn.y, 0f, 0f, horizontalTileSize, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT)

            // Draw middle (stretched)
            val middleWidth = btn.width - horizontalTileSize - horizontalTileSize
            ctx.method_25290(buttonTexture, btn.x + horizontalTileSize, btn.y,
                horizontalTileSize.toFloat(), 0f, middleWidth, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT)

            // Draw right edge
            ctx.method_25290(buttonTexture, btn.x + btn.width - horizontalTileSize, btn.y,
                (BUTTON_WIDTH - horizontalTileSize).toFloat(), 0f, horizontalTileSize, BUTTON_HEIGHT, BUTTON_WIDTH, BUTTON_HEIGHT)
        }

        // Draw label
        val color = if (hovered) 0xFFFF55 else 0xFFFFFF
        ctx.method_27534(textRenderer, class_2561.method_43470(btn.label), (btn.x + btn.width / 2), btn.y + 10, color)
    }

    private fun renderDialogueText(ctx: class_332, textRenderer: class_327, boxX: Int, boxY: Int) {
        val textX = boxX + 20
        val textY = boxY + 20

        // Combine prefix and dynamic text
        val fullText = staticPrefix + typewriter.currentText()

        // Scale the text up by 1.2x
        val scale = 1.2f
        val maxLineWidth = ((BOX_WIDTH - 40) / scale).toInt()

        // Enable auto-wrapping at the scaled width
        ctx.method_51448().method_22903()
        ctx.method_51448().method_22905(scale, scale, 1.0f)
        val scaledTextX = (textX / scale).toInt()
        val scaledTextY = (textY / scale).toInt()
        textRenderer.method_1728(
            class_2561.method_43470(fullText),
            maxLineWidth
        ).forEachIndexed { index, line ->
            ctx.method_51430(textRenderer, line, scaledTextX, scaledTextY + index * textRenderer.field_2000, 0xFFFFFF, false) // 0xFFFFFF = white color
        }
        ctx.method_51448().method_22909()
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // If typing hasn't finished, skip to end
        if (!typewriter.finished) {
            typewriter.finish()
            return true
        }

        if (button == 0) {
            for (btn in buttonPositions) {
                if (mouseX.toInt() in btn.x..(btn.x + btn.width) && mouseY.toInt() in btn.y..(btn.y + BUTTON_HEIGHT)) {
                    playClickSound()
                    if (btn.isShop && shopName != null) {
                        ClientPlayNetworking.send(SelectShopPacket(shopName, npcUuid))
                    } else if (btn.command != null) {
                        ClientPlayNetworking.send(ExecuteNPCCommandPacket(btn.command.command, npcUuid, btn.label, btn.command.closeDialogue))
                        if (btn.command.closeDialogue) {
                            class_310.method_1551().method_1507(null)
                        }
                    }
                    return true
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    private fun playClickSound() {
        val player = class_310.method_1551().field_1724 ?: return
        val world = player.method_37908() ?: return
        world.method_8486(player.method_23317(), player.method_23318(), player.method_23321(), SoundEvents.UI_TYPING, class_3419.field_15256, 1f, 1f, false)
    }

    // No background is drawn behind the dialogue
    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
    }

    override fun method_25422(): Boolean = true

    override fun method_25421(): Boolean = false
}
