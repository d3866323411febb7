// Stand-in for Cobblemon's PokedexManager: a player's knowledge of each species, set when the player sees
// (encounters) or catches one.
package com.cobblemon.mod.common.api.pokedex

import com.cobblemon.mod.common.pokemon.Species
import net.minecraft.class_2960

class PokedexManager {
    private val knowledge = mutableMapOf<class_2960, PokedexEntryProgress>()

    fun getKnowledgeForSpecies(speciesId: class_2960): PokedexEntryProgress =
        knowledge[speciesId] ?: PokedexEntryProgress.NONE

    fun catch(species: Species) {
        knowledge[species.resourceIdentifier] = PokedexEntryProgress.CAUGHT
    }

    fun encounter(species: Species) {
        knowledge.putIfAbsent(species.resourceIdentifier, PokedexEntryProgress.ENCOUNTERED)
    }
}
