package com.ralratro.cmd.quest

/**
 * Kinds of objectives a quest can have.
 */
enum class ObjectiveType {
    /**
     * Declaration order fixes each ordinal; inserting or reordering shifts later ordinals, while
     * appending leaves existing ones unchanged.
     */
    TALK_TO_NPC,        // Talk to a specific NPC
    CATCH_POKEMON,      // Catch/acquire a specific pokemon
    DEFEAT_POKEMON,     // Defeat a specific pokemon
    COLLECT_ITEM,       // Collect item(s)
    GET_ACHIEVEMENT,    // Get a specific achievement
    BUY_FROM_SHOP,      // Buy from a shop
    SELL_TO_SHOP,       // Sell to a shop
    EARN_CURRENCY,      // Earn currency
    SPEND_CURRENCY,     // Spend currency
    GET_POKEMON_IV,     // Get Pokemon with specific IV value
    GET_POKEMON_EV,     // Get Pokemon with specific EV value
    GET_POKEMON_WITH_ASPECT,  // Get Pokemon with specific aspect
    POKEMON_LEVEL_WITH_ASPECT,  // Level Pokemon with specific aspect
    CATCH_POKEMON_TYPE,  // Catch any Pokemon of a specific type
    DEFEAT_POKEMON_TYPE, // Defeat any Pokemon of a specific type
    GET_POKEMON_COMPOSITE  // Get Pokemon matching composite criteria
}
