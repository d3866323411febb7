/*
 * Client-only immutable input for one shop tooltip: text, optional prices, icon and bonus reward,
 * plus the mouse position ShopTooltipRenderer anchors the box to.
 */
package com.ralratro.cmd.util

import com.ralratro.cmd.shop.BonusReward
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799

@Environment(EnvType.CLIENT)
data class ShopTooltipData(
    val name: String,
    val lore: List<String>,
    val buyPrice: Float?,
    val sellPrice: Float?,
    val icon: class_1799?,
    val bonusReward: BonusReward?,
    val mouseX: Int,
    val mouseY: Int
)
