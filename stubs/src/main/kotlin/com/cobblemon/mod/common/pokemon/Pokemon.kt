// Stand-in for Cobblemon's Pokemon: one Pokemon of a species, with its aspects.
package com.cobblemon.mod.common.pokemon

class Pokemon(val species: Species, val aspects: Set<String> = emptySet()) {
    var uncatchable = false
}
