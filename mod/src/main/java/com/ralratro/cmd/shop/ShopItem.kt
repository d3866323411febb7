/*
 * Describes one shop entry with its prices and optional BonusReward, and turns it into a
 * class_1799 through toItemStack.
 */
package com.ralratro.cmd.shop

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923
import net.minecraft.class_9290
import net.minecraft.class_9334

data class ShopItem(
    val material: String,
    val quantity: Int = 1,
    val customName: String? = null,
    val lore: List<String> = listOf(),
    val buyPrice: Float = 0f,
    val sellPrice: Float = 0f,
    val bonusReward: BonusReward? = null
) {
    /**
     * Looks up material via class_2960.method_12829 in class_7923.field_41178 and sets the stack
     * count to quantity.
     */
    fun toItemStack(): class_1799 {
        val item = class_7923.field_41178.method_10223(class_2960.method_12829(material))
        val stack = class_1799(item, quantity)

        customName?.let {
            stack.method_57379(class_9334.field_49631, class_2561.method_43470(it))
        }

        // An empty lore list leaves field_49632 unset; otherwise each line becomes one class_2561.
        if (lore.isNotEmpty()) {
            val loreTexts: List<class_2561> = lore.map { line -> class_2561.method_43470(line) }
            stack.method_57379(class_9334.field_49632, class_9290(loreTexts))
        }

        return stack
    }
}
