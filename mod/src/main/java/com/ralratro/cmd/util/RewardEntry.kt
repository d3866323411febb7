/*
 * Client-only sealed set of reward kinds: an item stack with a quantity, a Pokedollars amount, or
 * an enchanted book stack with its enchantment name, level and quantity.
 */
package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799

@Environment(EnvType.CLIENT)
sealed class RewardEntry {
    @Environment(EnvType.CLIENT)
    data class Item(val stack: class_1799, val quantity: Int) : RewardEntry()
    @Environment(EnvType.CLIENT)
    data class Pokedollars(val amount: Int) : RewardEntry()
    @Environment(EnvType.CLIENT)
    data class EnchantedBook(val stack: class_1799, val enchantmentName: String, val level: Int, val quantity: Int) : RewardEntry()
}
