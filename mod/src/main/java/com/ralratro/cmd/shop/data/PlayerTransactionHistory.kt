/*
 * Holds one player's purchases in a mutable list that addTransaction appends to, oldest first.
 */
package com.ralratro.cmd.shop.data

data class PlayerTransactionHistory(
    val playerUuid: String,
    val playerName: String,
    val transactions: MutableList<ShopTransaction> = mutableListOf()
) {
    fun addTransaction(transaction: ShopTransaction) {
        transactions.add(transaction)
    }
}
