/*
 * One bonus item granted alongside a purchase, stored inside a transaction record.
 */
package com.ralratro.cmd.shop.data

data class BonusItemReceived(
    val itemId: String,       // "cobblemonmythicaldungeon:pikamaster"
    val itemName: String,     // "Pikamaster"
    val quantity: Int         // 64
)
