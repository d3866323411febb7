package com.ralratro.cmd.bounty

/**
 * Ph·∫ßn th∆∞·ªüng khi ho√†n th√†nh bounty
 */
data class BountyReward(
    val pokedollars: Int = 0,
    val items: List<BountyItemReward> = emptyList(),
    val experience: Int = 0
) {
    /**
     * Scale reward theo multiplier
     */
    fun multiply(multiplier: Double): BountyReward {
        return BountyReward(
            pokedollars = (pokedollars * multiplier).toInt(),
            items = items.map { it.copy(quantity = (it.quantity * multiplier).toInt().coerceAtLeast(1)) },
            experience = (experience * multiplier).toInt()
        )
    }

    /**
     * Ki·ªÉm tra reward c√≥ tr·ªëng kh√¥ng
     */
    fun isEmpty(): Boolean {
        return pokedollars <= 0 && items.isEmpty() && experience <= 0
    }
}
