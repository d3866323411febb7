/*
 * Pairs an item identifier with how many of it a bounty awards.
 */
package com.ralratro.cmd.bounty.network

data class ClientBountyItemReward(
    val itemId: String,
    val quantity: Int
)
