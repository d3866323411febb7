// Stand-in for Cobblemon's StringSpeciesFeature: a feature with a string value.
package com.cobblemon.mod.common.api.pokemon.feature

class StringSpeciesFeature(override val name: String, var value: String) : SpeciesFeature
