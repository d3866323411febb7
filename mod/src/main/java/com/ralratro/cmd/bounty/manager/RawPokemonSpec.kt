/*
 * Describes one team member. Only species is required; every other field, including the
 * string-keyed ivs and evs maps, defaults to null.
 */
package com.ralratro.cmd.bounty.manager

internal data class RawPokemonSpec(
    val species: String,
    val level: Int? = null,
    val aspects: List<String>? = null,
    val form: String? = null,
    val megaEvolution: String? = null,
    val moves: List<String>? = null,
    val ability: String? = null,
    val nature: String? = null,
    val heldItem: String? = null,
    val ivs: Map<String, Int>? = null,
    val evs: Map<String, Int>? = null,
)
