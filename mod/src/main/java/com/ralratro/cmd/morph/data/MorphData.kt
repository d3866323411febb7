/*
 * Immutable record of a morph's species, dimensions and extra property text.
 */
package com.ralratro.cmd.morph.data

import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.class_4048

data class MorphData(
    val species: Species,
    val dimensions: class_4048,
    val additionalProperties: String = ""
)
