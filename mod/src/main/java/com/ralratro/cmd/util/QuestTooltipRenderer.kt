/*
 * Draws a quest tooltip box on the client: it measures wrapped text lines, an optional reward row
 * and an optional status line, places the box beside the mouse inside the screen, then paints the
 * background, border, lines, rewards and status. draw drives this by calling buildLines,
 * calculateRewardWidth and calculatePosition for layout, then renderRewards for painting.
 * calculateRewardWidth must add the same widths that renderRewards advances by, or the box stops
 * fitting the reward row. parseRewards turns a comma-separated reward string into RewardEntry
 * values of the kind draw reads from data.rewards.
 */
package com.ralratro.cmd.util

import kotlin.math.max
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_7923

@Environment(EnvType.CLIENT)
object QuestTooltipRenderer {

    /**
     * Wrap width in pixels for the description and task lines; the reward row is not wrapped and
     * can make the box wider than this.
     */
    private const val MAX_WIDTH = 200
    /**
     * Inner margin on every side, so the box is 12 pixels wider and taller than its content.
     */
    private const val PADDING = 6
    /**
     * Horizontal slot reserved for an item or book icon; the icon is scaled so that it fills this
     * slot.
     */
    private const val ICON_SIZE = 10

    /**
     * All layout is computed before anything is drawn, because the box must be sized and
     * positioned before the text goes inside it.
     */
    fun draw(ctx: class_332, data: QuestTooltipData, screenW: Int, screenH: Int) {
        val font: class_327 = class_310.method_1551().field_1772
        // Two pixels of spacing are added to the font height, so a 9-pixel font gives 11-pixel
        // rows.
        val lineH = font.field_2000 + 2

        // Прямоугольник
        val lines = buildLines(data, font)
        // An empty line list gives a width of 0, but the title line is always present, so this
        // list is never empty here.
        val maxW = lines.maxOfOrNull { font.method_30880(it.text) } ?: 0
        val rewardLabelWidth = font.method_1727("Reward: ")
        val rewardContentWidth = calculateRewardWidth(font, data.rewards)
        val totalRewardWidth = if (data.rewards.isNotEmpty()) rewardLabelWidth + rewardContentWidth else 0
        val finalMaxW = max(maxW, totalRewardWidth)
        // The reward row is 4 pixels taller than a text row to leave room for the scaled icons
        // drawn 2 pixels above it.
        val rewardLineHeight = if (data.rewards.isNotEmpty()) lineH + 4 else 0
        val statusLineHeight = if (data.status.isNotBlank()) lineH else 0
        val boxW = finalMaxW + PADDING * 2
        // Example: with lineH 11, a title, two description lines and the blank spacer before
        // rewards make 5 lines, so 55 + 12 + 15 = 82, plus 11 more if there is a status.
        val boxH = lines.size * lineH + PADDING * 2 + rewardLineHeight + statusLineHeight

        // Позиция
        val (x, y) = calculatePosition(data.mouseX, data.mouseY, boxW, boxH, screenW, screenH)
        // Поднимаем z
        ctx.method_51448().method_22903()
        // The z offset of 500 lifts the tooltip over content drawn at lower depth; it is popped at
        // the end of draw, so the caller's transform is left unchanged.
        ctx.method_51448().method_46416(0f, 0f, 500f)
        // Фон + рамка
        ctx.method_25294(x, y, x + boxW, y + boxH, 0xF0000000.toInt())
        ctx.method_49601(x, y, boxW, boxH, 0xFFFFFFFF.toInt())

        // ty is the running top of the next row; lines, rewards and status are stacked in that
        // order.
        var ty = y + PADDING
        val tx = x + PADDING

        for (line in lines) {
            ctx.method_35720(font, line.text, tx, ty, line.color)
            ty += lineH
        }

        // Rewards
        if (data.rewards.isNotEmpty()) {
            renderRewards(ctx, font, tx, ty, data.rewards)
            // The advance matches rewardLineHeight, so the status row lands where the height was
            // reserved for it.
            ty += lineH + 4
        }

        // Status
        if (data.status.isNotBlank()) {
            // The status is green once the quest is complete and light grey otherwise.
            val statusColor = if (data.isComplete) 0x55FF55 else 0xCCCCCC
            ctx.method_35720(font, class_2561.method_43470(data.status).method_30937(), tx, ty, statusColor)
        }

        ctx.method_51448().method_22909()
    }

    // Текстура иконки валюты

        private val currencyTex = class_2960.method_60655(
            "cobblemon-mythical-dungeon", "textures/gui/poke.png"
        )

            /**
             * Each comma-separated part is tried against pokedollars, then an enchanted book, then
             * an item, and the first match wins; parts that match none are dropped.
             */
            fun parseRewards(rewardString: String?): List<RewardEntry> {
                if (rewardString.isNullOrBlank()) return emptyList()

                val rewards = mutableListOf<RewardEntry>()

                val parts = rewardString.split(",").map { it.trim() }

                for (part in parts) {
                    // 1. Покедоллары
                    val pokeMatch = Regex("""(\d+)\s*_?pokedollars""", RegexOption.IGNORE_CASE).find(part)
                    if (pokeMatch != null) {
                        // An amount that overflows Int becomes 0 and is skipped, and the continue
                        // still stops it from being read as an item.
                        val amount = pokeMatch.groupValues[1].toIntOrNull() ?: 0
                        if (amount > 0) {
                            rewards.add(RewardEntry.Pokedollars(amount))
                        }
                        continue
                    }

                    // 2. Зачарованные книги
                    val enchBookMatch = Regex("""enchantedbook:([a-z_0-9]+(?::[a-z_0-9]+)?):(\d+)(?:\s*[xX]\s*(\d+))?""", RegexOption.IGNORE_CASE).find(part)
                    // Example: "enchantedbook:minecraft:fire_aspect:2 x3" gives the name part
                    // "minecraft:fire_aspect", level 2 and quantity 3; on "mending:3" the regex
                    // backtracks so that "3" becomes the level.
                    if (enchBookMatch != null) {
                        val enchantmentPart = enchBookMatch.groupValues[1]
                        val level = enchBookMatch.groupValues[2].toIntOrNull() ?: 1
                        // An absent quantity group yields an empty string, which fails toIntOrNull
                        // and defaults to 1.
                        val quantity = enchBookMatch.groupValues.getOrNull(3)?.toIntOrNull() ?: 1
                        // Создаем предмет зачарованной книги
                        val stack = class_1799(class_1802.field_8598, 1)
                        // Получаем читаемое имя зачарования
                        val enchantmentName =  formatEnchantmentName(enchantmentPart)
                        // The stack always has a count of 1; the quantity is kept separately and
                        // shown only as text.
                        rewards.add(RewardEntry.EnchantedBook(stack, enchantmentName, level, quantity))
                        continue
                    }

                    // 3. Предметы
                    val itemMatch = Regex("""item:([\w:.\-/]+)(?:\s*[xX]\s*(\d+))?""", RegexOption.IGNORE_CASE).find(part)
                    if (itemMatch != null) {
                        val itemIdStr = itemMatch.groupValues[1]
                        // Example: "item:minecraft:diamond x3" gives the id "minecraft:diamond"
                        // and quantity 3, because the space ends the id before the optional
                        // quantity.
                        val quantity = itemMatch.groupValues.getOrNull(2)?.toIntOrNull() ?: 1

                        val itemId = class_2960.method_12829(itemIdStr)
                        if (itemId != null) {
                            val item = class_7923.field_41178.method_10223(itemId)
                            // Ids that resolve to air are dropped, so unknown ids add no empty
                            // entry.
                            if (item != class_1802.field_8162) {
                                rewards.add(RewardEntry.Item(class_1799(item), quantity))
                            }
                        }
                    }
                }

                return rewards
            }

    /**
     * Example: "minecraft:fire_aspect" becomes "Fire Aspect"; only the text after the first colon
     * is kept.
     */
    private fun formatEnchantmentName(enchantmentPart: String): String {
        // Убираем префикс пространства имён, если есть
        val name = if (enchantmentPart.contains(":")) {
            enchantmentPart.substringAfter(":")
        } else {
            enchantmentPart
        }

        // Преобразуем snake_case в Title Case
        return name.split("_")
            .joinToString(" ") { word ->
                word.capitalizeWord()
            }
    }

    /**
     * Only the first character changes case, so "DOUBLE_jump" keeps its remaining letters as they
     * are.
     */
    private fun String.capitalizeWord(): String {
        return if (this.isNotEmpty()) {
            this.substring(0, 1).uppercase() + this.substring(1)
        } else {
            this
        }
    }

    /**
     * Levels 1 to 10 become Roman numerals; anything else, including 0 or negative values, is
     * shown as plain digits.
     */
    private fun toRomanNumeral(level: Int): String = when (level) {
        1 -> "I"; 2 -> "II"; 3 -> "III"; 4 -> "IV"; 5 -> "V"
        6 -> "VI"; 7 -> "VII"; 8 -> "VIII"; 9 -> "IX"; 10 -> "X"
        else -> level.toString()
    }




    // Построение строк
    private fun buildLines(data: QuestTooltipData, font: class_327): MutableList<TooltipLine> {
        // Row order is title, wrapped description, a blank spacer, the optional part title, the
        // tasks, then a blank spacer when there are rewards.
        val lines = mutableListOf<TooltipLine>()

        lines.add(TooltipLine(class_2561.method_43470(data.title).method_30937(), 0xFFD700))

        val descLines = font.method_1728(class_2561.method_43470(data.description), MAX_WIDTH)
        descLines.forEach { lines.add(TooltipLine(it, 0xFFFFFF)) }

        // The spacer is added only when a part title or tasks follow, so a bare title and
        // description have no trailing gap.
        if (data.partTitle != null || data.tasks.isNotEmpty()) {
            lines.add(TooltipLine(class_2561.method_43470("").method_30937(), 0xFFFFFF))
        }

        data.partTitle?.let {
            lines.add(TooltipLine(class_2561.method_43470(it).method_30937(), 0xFFFF55))
        }

        // Таски
        for (task in data.tasks) {
            val taskText = when {
                // Completed tasks are wrapped in the strikethrough and reset formatting codes, and
                // their progress text is not shown.
                task.isCompleted -> "§m${task.description}§r"
                task.progressText != null -> "${task.description} (${task.progressText})"
                else -> task.description
            }

            val color = if (task.isCompleted) 0x777777 else 0xAAAAAA
            // Each task is wrapped on its own, so one long task can take several rows in the same
            // color.
            val taskLines = font.method_1728(class_2561.method_43470(taskText), MAX_WIDTH)
            taskLines.forEach { lines.add(TooltipLine(it, color)) }
        }

        // This blank row sits above the reward row, which draw paints after every line in this
        // list.
        if (data.rewards.isNotEmpty()) {
            lines.add(TooltipLine(class_2561.method_43470("").method_30937(), 0xFFFFFF))
        }

        return lines
    }

    /**
     * The box is placed up and to the right of the cursor; it flips below the cursor when there is
     * no room above, then is clamped into a 4-pixel margin.
     */
    private fun calculatePosition(mouseX: Int, mouseY: Int, boxW: Int, boxH: Int, screenW: Int, screenH: Int): Pair<Int, Int> {
        var x = mouseX + 12
        var y = mouseY - boxH - 8

        // Example: mouseY 50 and boxH 80 give y = -38, so the box moves below the cursor to y =
        // 66.
        if (y < 4) y = mouseY + 16
        // Example: mouseX 100 gives x = 112; with boxW 212 on a 300-wide screen, 324 exceeds 296,
        // so x becomes 84.
        if (x + boxW > screenW - 4) x = screenW - boxW - 4
        if (x < 4) x = 4
        if (y + boxH > screenH - 4) y = screenH - boxH - 4
        // A box taller than the screen ends up pinned to the top margin and overflows at the
        // bottom.
        if (y < 4) y = 4

        return x to y
    }

    /**
     * Every case ends with a 6-pixel gap after the entry, mirroring the advance in renderRewards.
     */
    private fun calculateRewardWidth(font: class_327, rewards: List<RewardEntry>): Int {
        var width = 0
        for (entry in rewards) {
            width += when (entry) {
                is RewardEntry.Item -> ICON_SIZE + 2 + font.method_1727("x${entry.quantity}") + 6
                is RewardEntry.Pokedollars -> font.method_1727("${entry.amount}") + 2 + ICON_SIZE + 6
                is RewardEntry.EnchantedBook -> {
                    val levelText = toRomanNumeral(entry.level)
                    val qtyText = if (entry.quantity > 1) " x${entry.quantity}" else ""
                    ICON_SIZE + 2 + font.method_1727("${entry.enchantmentName} $levelText$qtyText") + 6
                }
            }
        }
        return width
    }

    /**
     * rewardX moves left to right across one row; each entry draws its icon and text, then
     * advances by exactly the width that calculateRewardWidth counted.
     */
    private fun renderRewards(ctx: class_332, font: class_327, tx: Int, ty: Int, rewards: List<RewardEntry>) {
        ctx.method_35720(font, class_2561.method_43470("Reward: ").method_30937(), tx, ty, 0x55FFFF)
        var rewardX = tx + font.method_1727("Reward: ")

        for (entry in rewards) {
            when (entry) {
                is RewardEntry.Item -> {
                    ctx.method_51448().method_22903()
                    // The icon is lifted 2 pixels above the text row so that it sits centred on
                    // the text.
                    ctx.method_51448().method_46416(rewardX.toFloat(), ty - 2f, 0f)
                    // A standard 16-pixel item icon scaled by 0.625 becomes 10 pixels, which
                    // matches ICON_SIZE.
                    val scale = 0.625f
                    ctx.method_51448().method_22905(scale, scale, 1f)
                    ctx.method_51427(entry.stack, 0, 0)
                    ctx.method_51448().method_22909()
                    rewardX += ICON_SIZE + 2

                    val qtyText = "x${entry.quantity}"
                    ctx.method_35720(font, class_2561.method_43470(qtyText).method_30937(), rewardX, ty, 0xFFFFFF)
                    rewardX += font.method_1727(qtyText) + 6
                }

                is RewardEntry.Pokedollars -> {
                    val amtText = "${entry.amount}"
                    ctx.method_35720(font, class_2561.method_43470(amtText).method_30937(), rewardX, ty, 0xFFFFFF)
                    rewardX += font.method_1727(amtText) + 2

                    // The currency icon is drawn 3 pixels left and up of the advance and is 12
                    // pixels wide, so it overlaps the 2-pixel gap but stays within the ICON_SIZE +
                    // 6 advance.
                    ctx.method_25290(currencyTex, rewardX - 3, ty - 3, 0f, 0f, 12, 12, 14, 14)
                    rewardX += ICON_SIZE + 6
                }

                is RewardEntry.EnchantedBook -> {
                    // Рисуем иконку зачарованной книги
                    ctx.method_51448().method_22903()
                    ctx.method_51448().method_46416(rewardX.toFloat(), ty - 2f, 0f)
                    val scale = 0.625f
                    ctx.method_51448().method_22905(scale, scale, 1f)

                    ctx.method_51427(entry.stack, 0, 0)
                    ctx.method_51448().method_22909()
                    rewardX += ICON_SIZE + 2

                    // Формируем текст: "Mending I x4"
                    val levelText = toRomanNumeral(entry.level)
                    // The quantity suffix appears only above 1, so a single book reads like
                    // "Mending I".
                    val qtyText = if (entry.quantity > 1) " x${entry.quantity}" else ""
                    val enchText = "${entry.enchantmentName} $levelText$qtyText"
                    ctx.method_35720(font, class_2561.method_43470(enchText).method_30937(), rewardX, ty, 0xAA55FF)
                    rewardX += font.method_1727(enchText) + 6
                }
            }
        }
    }
}
