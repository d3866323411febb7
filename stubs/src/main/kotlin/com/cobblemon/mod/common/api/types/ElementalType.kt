// Stand-in for Cobblemon's ElementalType: a Pokémon type, by its lowercase name.
package com.cobblemon.mod.common.api.types

class ElementalType(val name: String) {
    override fun toString() = name
}
