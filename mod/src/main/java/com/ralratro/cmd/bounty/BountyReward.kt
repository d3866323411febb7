package com.ralratro.cmd.bounty

/**
 * Phần thưởng khi hoàn thành bounty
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
        // Each value is truncated toward zero. Item quantities never drop below 1, so scaling
        // never removes an item. For example, 150 × 1.5 = 225 pokedollars, and quantity 1 × 0.5
        // becomes 1.
        return BountyReward(
            pokedollars = (pokedollars * multiplier).toInt(),
            items = items.map { it.copy(quantity = (it.quantity * multiplier).toInt().coerceAtLeast(1)) },
            experience = (experience * multiplier).toInt()
        )
    }

    /**
     * Kiểm tra reward có trống không
     */
    fun isEmpty(): Boolean {
        return pokedollars <= 0 && items.isEmpty() && experience <= 0
    }
}
