/*
 * Groups a named list of ShopItem entries with an optional requiredQuest.
 */
package com.ralratro.cmd.shop

data class Shop(
    val name: String,
    val items: List<ShopItem>,
    val requiredQuest: String? = null
)
