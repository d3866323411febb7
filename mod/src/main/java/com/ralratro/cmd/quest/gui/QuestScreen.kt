/*
 * Builds a client-side quest browser with category buttons in a left panel and, to their right, a
 * grid of quest slots for the chosen category. init creates the buttons, and clicking one only
 * changes selectedCategory, which each render reads again. Rendering draws the panel, then the
 * grid, and draws the hovered slot's tooltip data last. A right-click is hit-tested against the
 * same grid layout: if the part under the cursor can be claimed, a claim packet is sent and the
 * shared QuestProgress object is updated locally.
 */
package com.ralratro.cmd.quest.gui

import com.ralratro.cmd.quest.QuestProgress
import com.ralratro.cmd.quest.network.ClaimQuestRewardPacket
import com.ralratro.cmd.quest.network.ClientQuestData
import com.ralratro.cmd.util.QuestTooltipData
import com.ralratro.cmd.util.QuestTooltipRenderer
import com.ralratro.cmd.util.TaskInfo
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_4185
import net.minecraft.class_437
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
class QuestScreen(
    private val categoryNames: List<String>,
    private val questsGrouped: Map<String, List<QuestProgress>>,
    private val questData: List<ClientQuestData>
) : class_437(class_2561.method_43470("Quests")) {

    /**
     * Pixel sizes for the layout: the grid steps by SLOT_WIDTH + SLOT_PADDING = 63 across and
     * SLOT_HEIGHT + SLOT_PADDING = 62 down, and category buttons step by 32 + 8 = 40.
     */
    private companion object {
        const val LEFT_WIDTH = 160
        const val LEFT_HEIGHT = 250
        const val CATEGORY_WIDTH = 133
        const val CATEGORY_HEIGHT = 32
        const val CATEGORY_SPACING = 8
        const val SLOT_WIDTH = 56

        const val SLOT_HEIGHT = 55

        const val SLOT_PADDING = 7
    }

    private val backgroundTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quest_list_box.png")
    private val categoryTexture = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quest_category_box.png")
    private val frameDone = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quest_box.png")
    private val frameUndone = class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/quest_box_undone.png")

    /**
     * With no categories this is empty, so the questsGrouped lookup finds nothing and the grid
     * stays empty.
     */
    private var selectedCategory = categoryNames.firstOrNull() ?: ""

    /**
     * Kept so renderLeftPanel can paint the category texture at each button's exact bounds.
     */
    private val categoryButtons = mutableListOf<class_4185>()

    override fun method_25426() {
        super.method_25426()

        // Cleared so that a repeated init does not keep stale buttons next to the new ones.
        categoryButtons.clear()

        val leftX = 0
        // Centers the 250-pixel panel vertically; a 270-pixel-high screen gives leftY 10, so the
        // first button sits at y 30 and the next at y 70.
        val leftY = (field_22790 - LEFT_HEIGHT) / 2

        var categoryY = leftY + 20
        val categoryX = leftX + 13

        for (category in categoryNames) {
            // The click handler only stores the category; renderQuestGrid and handleRightClick
            // read it on their next call, so nothing is rebuilt.
            val button = class_4185.method_46430(class_2561.method_43470(category)) {
                selectedCategory = category
            }
                .method_46434(categoryX, categoryY, CATEGORY_WIDTH, CATEGORY_HEIGHT)
                .method_46431()

            method_37063(button)
            categoryButtons.add(button)
            categoryY += CATEGORY_HEIGHT + CATEGORY_SPACING
        }
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Widgets are drawn by super first, so the overlay, panel and category textures drawn next
        // cover the stock button look, and renderLeftPanel redraws the labels.
        super.method_25394(context, mouseX, mouseY, delta)

        context.method_25296(0, 0, field_22789, field_22790, 0xAA555555.toInt(), 0xAA555555.toInt())

        renderLeftPanel(context)
        val hoveredTooltip = renderQuestGrid(context, mouseX, mouseY)

        // Dieser Aufruf kommt ZULETZT und zeichnet über allem — inkl. Buttons
        hoveredTooltip?.let {
            QuestTooltipRenderer.draw(context, it, field_22789, field_22790)
        }
    }

    private fun renderLeftPanel(context: class_332) {
        val leftX = 0
        val leftY = (field_22790 - LEFT_HEIGHT) / 2

        context.method_25290(
            backgroundTexture,
            leftX,
            leftY,
            0f,
            0f,
            LEFT_WIDTH,
            LEFT_HEIGHT,
            LEFT_WIDTH,
            LEFT_HEIGHT
        )

        for (button in categoryButtons) {
            context.method_25290(
                categoryTexture,
                button.method_46426(),
                button.method_46427(),
                0f,
                0f,
                button.method_25368(),
                button.method_25364(),
                button.method_25368(),
                button.method_25364()
            )

            // Hellgrau überlagert wenn selektiert
            if (button.method_25369().string == selectedCategory) {
                context.method_25294(
                    button.method_46426(),
                    button.method_46427(),
                    button.method_46426() + button.method_25368(),
                    button.method_46427() + button.method_25364(),
                    0x80FFFFFF.toInt()
                )
            }
            // Label on top of the texture
            context.method_27534(class_310.method_1551().field_1772, button.method_25369(), button.method_46426() + button.method_25368() / 2, button.method_46427() + (button.method_25364() - 8) / 2, 0xFFFFFF)
        }
    }

    /**
     * Renders the quest grid and returns a [QuestTooltipData] for the hovered slot,
     * or null. Returning data instead of rendering ensures the tooltip is drawn last
     * (on top of all buttons) by [QuestTooltipRenderer.draw].
     */
    private fun renderQuestGrid(context: class_332, mouseX: Int, mouseY: Int): QuestTooltipData? {
        val questsInCategory = questsGrouped[selectedCategory] ?: emptyList()

        val leftX = 0
        val gridX = leftX + LEFT_WIDTH + 7
        val gridY = (field_22790 - LEFT_HEIGHT) / 2 + 20
        val availableWidth = field_22789 - LEFT_WIDTH
        // With a 480-pixel screen, availableWidth is 320 and 320 / 63 gives 5 slots per row; maxOf
        // keeps at least one slot on narrow screens so the modulo below never divides by zero.
        val slotsPerRow = maxOf(1, availableWidth / (SLOT_WIDTH + SLOT_PADDING))

        var slotX = gridX
        var slotY = gridY

        var tooltip: QuestTooltipData? = null

        for ((index, questProgress) in questsInCategory.withIndex()) {
            // Linear search per slot every frame; a quest without matching data is treated as one
            // part and gets only a frame, with no icon, progress or tooltip, but it still takes
            // its place in the grid.
            val questInfo = questData.find { it.id == questProgress.questId }
            val partCount = questInfo?.parts?.size ?: 1

            // The done frame needs both completion and every part's reward claimed; a finished
            // quest with an unclaimed reward keeps the undone frame.
            val frame = if (questProgress.completed && questProgress.allRewardsClaimed(partCount))
                frameDone else frameUndone
            context.method_25290(frame, slotX, slotY, 0f, 0f, SLOT_WIDTH, SLOT_HEIGHT, SLOT_WIDTH, SLOT_HEIGHT)

            if (questInfo != null) {
                val itemX = slotX + 20
                val itemY = slotY + 19
                // A missing icon, an unparseable identifier or an id not in the item registry all
                // fall back to the same default item stack.
                val icon = questInfo.icon
                    ?.let { class_2960.method_12829(it) }
                    ?.let { class_7923.field_41178.method_17966(it).orElse(null) }
                    ?.let { class_1799(it) }
                    ?: class_1799(class_1802.field_8407)
                context.method_51427(icon, itemX, itemY)

                QuestProgressRenderer.render(context, slotX, slotY, SLOT_HEIGHT, questProgress, partCount)

                // Half-open ranges keep adjacent slots from both matching a pixel on their shared
                // border.
                if (mouseX in slotX until (slotX + SLOT_WIDTH) && mouseY in slotY until (slotY + SLOT_HEIGHT)) {
                    tooltip = buildTooltip(questInfo, questProgress, mouseX, mouseY)
                }
            }

            // Wraps after every slotsPerRow-th slot; with 5 per row, index 4 sits at x 167 + 4 *
            // 63 = 419 and index 5 starts the next row 62 pixels lower.
            if ((index + 1) % slotsPerRow == 0) {
                slotX = gridX
                slotY += SLOT_HEIGHT + SLOT_PADDING
            } else {
                slotX += SLOT_WIDTH + SLOT_PADDING
            }
        }

        return tooltip
    }

    /** Builds a [QuestTooltipData] for the currently hovered quest slot. */
    private fun buildTooltip(
        questInfo: ClientQuestData,
        questProgress: QuestProgress,
        mouseX: Int,
        mouseY: Int
    ): QuestTooltipData {
        val partCount = questInfo.parts.size
        // Shows the first part waiting for its reward claim, if any, so the tooltip matches what a
        // right-click would claim.
        val partIndex = getVisiblePartIndex(questProgress, partCount)
        val part = questInfo.parts.getOrNull(partIndex)

        // Single-part quests get no part title, and unnamed parts fall back to a one-based label.
        val partTitle = if (partCount > 1)
            part?.partTitle ?: "Part ${partIndex + 1}"
        else null

        val tasks = mutableListOf<TaskInfo>()
        part?.let {
            for (i in it.objectiveDescriptions.indices) {
                val desc = it.objectiveDescriptions[i]
                val required = it.objectiveAmounts.getOrNull(i) ?: 1
                // Example: objectivesCompleted 1, amounts [1, 5], counts [1, 3] gives task 0 done
                // and task 1 current with "3/5"; objectives needing only 1 never show a counter.
                val isDone = i < questProgress.objectivesCompleted
                val isCurrent = !isDone && i == questProgress.objectivesCompleted && required > 1
                val progressText = if (isCurrent) {
                    "${questProgress.progressCounts.getOrNull(i) ?: 0}/${required}"
                } else null
                tasks.add(TaskInfo(desc, isDone, progressText))
            }
        }

        val rewards = QuestTooltipRenderer.parseRewards(part?.reward)

        val allClaimed = questProgress.completed && questProgress.allRewardsClaimed(partCount)
        // The claim prompt wins over "Quest Complete!", and any other state gives an empty status.
        val status = when {
            questProgress.isPartCompleted(partIndex) && !questProgress.isPartRewardClaimed(partIndex) ->
                "(Right-click to claim reward)"
            allClaimed -> "Quest Complete!"
            else -> ""
        }

        return QuestTooltipData(
            title = questInfo.title,
            description = questInfo.description,
            partTitle = partTitle,
            tasks = tasks,
            rewards = rewards,
            status = status,
            isComplete = allClaimed,
            mouseX = mouseX,
            mouseY = mouseY
        )
    }

    private fun getVisiblePartIndex(questProgress: QuestProgress, partCount: Int): Int {
        for (i in 0 until partCount) {
            if (questProgress.isPartCompleted(i) && !questProgress.isPartRewardClaimed(i)) return i
        }
        // Without a claimable part this is the current part, capped at the last index; with zero
        // parts it becomes -1, getOrNull then yields no part, and the tooltip has no tasks.
        return questProgress.currentPart.coerceAtMost(partCount - 1)
    }

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only the right button (1) is checked for claims; every other click goes to the default
        // handling, which reaches the category buttons.
        if (button == 1) { // Right-click only
            if (handleRightClick(mouseX.toInt(), mouseY.toInt()) != null) return true
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    /**
     * @return Unit if a claimable quest was right-clicked (event consumed), null otherwise.
     */
    private fun handleRightClick(mouseX: Int, mouseY: Int): Unit? {
        // A category missing from the map leaves the click unhandled.
        val questsInCategory = questsGrouped[selectedCategory] ?: return null

        val leftX = 0
        // This layout must match renderQuestGrid exactly, or a click would claim a different slot
        // than the one drawn under the cursor.
        val gridX = leftX + LEFT_WIDTH + 7
        val gridY = (field_22790 - LEFT_HEIGHT) / 2 + 20
        val availableWidth = field_22789 - LEFT_WIDTH
        val slotsPerRow = maxOf(1, availableWidth / (SLOT_WIDTH + SLOT_PADDING))

        var slotX = gridX
        var slotY = gridY

        for ((index, questProgress) in questsInCategory.withIndex()) {
            if (mouseX in slotX until (slotX + SLOT_WIDTH) && mouseY in slotY until (slotY + SLOT_HEIGHT)) {
                val questInfo = questData.find { it.id == questProgress.questId }
                val partCount = questInfo?.parts?.size ?: 1
                val partIndex = getVisiblePartIndex(questProgress, partCount)

                // The visible index can be the current part, which may not be complete, so the
                // claim condition is checked again here.
                if (questProgress.isPartCompleted(partIndex) && !questProgress.isPartRewardClaimed(partIndex)) {
                    // The packet is sent before the local mutation, and the progress object is the
                    // same instance the grid draws from, so the next frame shows the claimed
                    // state.
                    ClientPlayNetworking.send(ClaimQuestRewardPacket(questProgress.questId, partIndex))
                    // Optimistically update local state so visuals refresh immediately.
                    questProgress.claimPartReward(partIndex)
                    advanceLocalProgress(questProgress, questInfo)
                    // Plays a feedback sound at volume 1 and pitch 1 only when a local player
                    // exists.
                    class_310.method_1551().field_1724
                        ?.method_5783(class_3417.field_15015.comp_349(), 1.0f, 1.0f)
                    return Unit // consume the event — don't let ButtonWidget also fire
                }
            }

            if ((index + 1) % slotsPerRow == 0) {
                slotX = gridX
                slotY += SLOT_HEIGHT + SLOT_PADDING
            } else {
                slotX += SLOT_WIDTH + SLOT_PADDING
            }
        }
        return null
    }

    /**
     * Optimistically advances [questProgress] by one part so the UI updates
     * immediately after a reward claim, before the server response arrives.
     */
    private fun advanceLocalProgress(questProgress: QuestProgress, questInfo: ClientQuestData?) {
        // Without quest data the claim stays recorded, but the part is not advanced.
        if (questInfo == null) return
        val partCount = questInfo.parts.size
        questProgress.currentPart++
        questProgress.objectivesCompleted = 0
        // Cleared first so that after the last part the counts stay empty; otherwise they are
        // replaced by zeros, one per objective of the next part.
        questProgress.progressCounts.clear()
        questInfo.parts.getOrNull(questProgress.currentPart)?.let { nextPart ->
            questProgress.progressCounts = MutableList(nextPart.objectiveAmounts.size) { 0 }
        }
        // Example: a three-part quest claiming part index 2 moves currentPart to 3, which is at
        // least 3, so it is marked completed.
        if (questProgress.currentPart >= partCount) {
            questProgress.completed = true
        }
    }

    /**
     * Returning false keeps the game running while the screen is open.
     */
    override fun method_25421() = false

    /**
     * Returning true lets Escape close the screen.
     */
    override fun method_25422() = true
}
