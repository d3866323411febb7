// Stand-in for Cobblemon's Species: a kind of Pokémon, by name (its id is cobblemon:<name>), with its types and its
// forms (none are loaded here).
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.types.ElementalType
import net.minecraft.class_2960

class Species(val name: String, val primaryType: ElementalType, val secondaryType: ElementalType? = null) {
    val resourceIdentifier: class_2960 = class_2960.method_60655("cobblemon", name.lowercase())

    val forms = mutableListOf<FormData>()

    override fun toString() = name
}
