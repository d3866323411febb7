/*
 * Holds a bonus of rewardQuantity rewardMaterial tied to requiredQuantity.
 */
package com.ralratro.cmd.shop

data class BonusReward(
    val requiredQuantity: Int,
    val rewardMaterial: String,
    val rewardQuantity: Int = 1
)
