/*
 * Builds a space-separated properties string from the species (lowercased), form, aspects, mega
 * form, ability and nature, in that order. It also derives a level from the player's highest level
 * plus an offset.
 */
package com.ralratro.cmd.bounty

/**
 * Đặc tả Pokémon cho Bounty
 */
data class BountyPokemonSpec(
    val species: String,
    val levelOffset: Int = 0,
    val aspects: List<String> = emptyList(),
    val form: String? = null,
    val megaEvolution: String? = null,
    val moves: List<String>? = null,
    val ability: String? = null,
    val nature: String? = null,
    val heldItem: String? = null,
    val ivs: Map<String, Int>? = null,
    val evs: Map<String, Int>? = null
) {
    /**
     * Convert spec này thành properties string
     */
    fun toPropertiesString(): String {
        val parts = mutableListOf(species.lowercase())

        form?.let { parts.add("form=$it") }

        aspects.forEach { aspect ->
            parts.add(aspect)
        }

        // A non-null megaEvolution adds its own form= entry after any explicit form. "mega"
        // becomes form=mega, and any other value becomes form=<value>.
        megaEvolution?.let {
            if (it == "mega") {
                parts.add("form=mega")
            } else {
                parts.add("form=$it")
            }
        }

        ability?.let { parts.add("ability=$it") }
        nature?.let { parts.add("nature=$it") }

        return parts.joinToString(" ")
    }

    /**
     * Tính level cho Pokémon dựa vào player level
     */
    fun calculateLevel(playerHighestLevel: Int): Int {
        // For example, level 95 with offset 10 gives 105, clamped to 100, and level 3 with offset
        // -5 gives -2, clamped to 1.
        return (playerHighestLevel + levelOffset).coerceIn(1, 100)
    }
}
