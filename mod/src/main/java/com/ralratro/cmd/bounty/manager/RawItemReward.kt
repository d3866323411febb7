/*
 * Pairs an item id with a quantity that may be null.
 */
package com.ralratro.cmd.bounty.manager

internal data class RawItemReward(
    val itemId: String,
    val quantity: Int? = null,
)
