/*
 * Client-side selector that shows one button per lobby name inside a textured box and, on a click,
 * sends that button's index to the server and then calls method_25419. Init computes the layout
 * and rebuilds the buttons and buttonRefs. Render recomputes the same box position and draws the
 * textures and labels over each tracked button, so both methods must share the same constants.
 */
package com.ralratro.cmd.lobby.gui

import com.ralratro.cmd.lobby.network.SelectLobbyPacket
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437
import net.minecraft.class_4185

@Environment(EnvType.CLIENT)
class LobbyScreen(
    private val names: List<String>
) : class_437(class_2561.method_43470("Lobby Selector")) {

    private val boxTexture   = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quiz_box.png")
    private val btnTexture   = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/answer_box.png")
    /**
     * Holds the buttons from the latest init. Init clears and refills it, so render never draws
     * stale or duplicate buttons.
     */
    private val buttonRefs   = mutableListOf<class_4185>()

    private companion object {
        const val BOX_WIDTH    = 400
        const val BOX_HEIGHT   = 200
        const val BUTTON_WIDTH = 180
        const val BUTTON_HEIGHT= 32
        const val BUTTON_GAP   = 5
    }

    override fun method_25426() {
        super.method_25426()
        method_37067()
        // Init may run more than once, so old references are dropped before the buttons are
        // rebuilt.
        buttonRefs.clear()

        // Integer division centres the box: an 854-wide window gives boxX = (854 - 400) / 2 = 227,
        // and a window narrower than 400 gives a negative x.
        val boxX = (field_22789 - BOX_WIDTH)  / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // Centre the button block inside the box
        val totalHeight = names.size * BUTTON_HEIGHT + (names.size - 1) * BUTTON_GAP
        // With 3 names, totalHeight = 3*32 + 2*5 = 106, so startY = boxY + 47. With no names,
        // totalHeight is -5 and no buttons are made, so the value goes unused.
        val startY      = boxY + (BOX_HEIGHT - totalHeight) / 2
        // With the fixed widths this is always boxX + 110.
        val btnX        = boxX + (BOX_WIDTH - BUTTON_WIDTH) / 2

        names.forEachIndexed { index, name ->
            val btn = class_4185.method_46430(class_2561.method_43470(name)) {
                // The index is the button's position in names, which keeps the order the server
                // sent, so the server can map it back to its entry list.
                ClientPlayNetworking.send(SelectLobbyPacket(index))
                method_25419()
            }
                .method_46434(btnX, startY + index * (BUTTON_HEIGHT + BUTTON_GAP), BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431()

            method_37063(btn)
            buttonRefs.add(btn)  // track it for custom rendering
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(context, mouseX, mouseY, delta)

        // Must match the box position in init, because the buttons were placed relative to it.
        val boxX = (field_22789 - BOX_WIDTH)  / 2
        val boxY = (field_22790 - BOX_HEIGHT) / 2

        // Draw the background quiz box
        context.method_25290(
            boxTexture,
            boxX, boxY,
            0f, 0f,
            BOX_WIDTH, BOX_HEIGHT,
            BOX_WIDTH, BOX_HEIGHT
        )

        // Draw title inside the box
        val textRenderer = class_310.method_1551().field_1772
        val title        = class_2561.method_43470("Select a Server")
        // Centres the title by its measured width and draws it 20 pixels below the box's top edge.
        val titleX       = boxX + (BOX_WIDTH - textRenderer.method_27525(title)) / 2
        context.method_51439(textRenderer, title, titleX, boxY + 20, 0xFFFFFF, false)

        // Draw each button with answer_box texture on top of the button's own render, its label on top of that
        buttonRefs.forEach { btn ->
            context.method_25290(
                btnTexture,
                btn.method_46426(), btn.method_46427(),
                0f, 0f,
                btn.method_25368(), btn.method_25364(),
                btn.method_25368(), btn.method_25364()
            )
            context.method_27534(textRenderer, btn.method_25369(), btn.method_46426() + btn.method_25368() / 2, btn.method_46427() + (btn.method_25364() - 8) / 2, 0xFFFFFF)
        }
    }

    override fun method_25422() = true
    override fun method_25421() = false
}
