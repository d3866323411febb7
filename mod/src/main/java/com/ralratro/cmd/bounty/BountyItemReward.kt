/*
 * Pairs an item id with a quantity that defaults to one unit.
 */
package com.ralratro.cmd.bounty

data class BountyItemReward(
    val itemId: String,
    val quantity: Int = 1
)
