/*
 * Groups pokedollars, experience and RawItemReward entries, each defaulting to null.
 */
package com.ralratro.cmd.bounty.manager

internal data class RawReward(
    val pokedollars: Int? = null,
    val items: List<RawItemReward>? = null,
    val experience: Int? = null,
)
