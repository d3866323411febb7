// Stand-in for Cobblemon's Species: name, id, types, hitbox and behaviour.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour
import net.minecraft.class_2960
import net.minecraft.class_4048

class Species(
    val name: String,
    val primaryType: ElementalType,
    val secondaryType: ElementalType?,
    val hitbox: class_4048,
    val behaviour: FormPokemonBehaviour
) {
    val resourceIdentifier: class_2960 = class_2960.method_60655("cobblemon", name.lowercase())
}
