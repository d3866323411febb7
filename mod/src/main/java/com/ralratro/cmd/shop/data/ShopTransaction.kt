package com.ralratro.cmd.shop.data

/**
 * totalPrice is stored as given rather than derived from quantity and pricePerUnit, so callers
 * must supply both consistently.
 */
data class ShopTransaction(
    val timestamp: String,    // ISO 8601 format
    val shopName: String,     // Shop that sold the item
    val itemId: String,       // "cobblemonmythicaldungeon:pikachu"
    val itemName: String,     // "Pikachu"
    val quantity: Int,        // 5
    val pricePerUnit: Float,  // 150.0
    val totalPrice: Float,    // 750.0
    val balanceAfter: Double, // 9250.0 (balance after purchase)
    val bonusReceived: BonusItemReceived? = null  // Bonus item if applicable
)
