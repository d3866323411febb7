// Stand-in for Cobblemon's PokemonSpecies: the species the game knows. There are no data packs here, so it is this
// short list; add a species here when a job needs one.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.pokemon.Species

object PokemonSpecies {
    val species: Collection<Species> = listOf(
        Species("Bulbasaur", ElementalTypes.GRASS, ElementalTypes.POISON),
        Species("Charmander", ElementalTypes.FIRE),
        Species("Squirtle", ElementalTypes.WATER),
        Species("Pikachu", ElementalTypes.ELECTRIC),
        Species("Eevee", ElementalTypes.NORMAL),
        Species("Pidgey", ElementalTypes.NORMAL, ElementalTypes.FLYING),
        Species("Gastly", ElementalTypes.GHOST, ElementalTypes.POISON),
        Species("Rattata", ElementalTypes.NORMAL),
        Species("Caterpie", ElementalTypes.BUG),
        Species("Weedle", ElementalTypes.BUG, ElementalTypes.POISON),
        Species("Pinsir", ElementalTypes.BUG),
    )

    /** The species with that id path (the lowercase name, e.g. "pikachu"), or null. */
    fun getByName(name: String): Species? = species.firstOrNull { it.resourceIdentifier.method_12832() == name }
}
