// Stand-in for Cobblemon's Species: a kind of Pokémon, by name, and its forms (none are loaded here).
package com.cobblemon.mod.common.pokemon

class Species(val name: String) {
    val forms = mutableListOf<FormData>()

    override fun toString() = name
}
