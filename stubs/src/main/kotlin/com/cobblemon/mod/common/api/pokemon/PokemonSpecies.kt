// Stand-in for Cobblemon's PokemonSpecies: the species the game knows (a few, with their data given here).
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.pokemon.Species
import com.cobblemon.mod.common.pokemon.ai.FlyBehaviour
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour
import net.minecraft.class_4048

object PokemonSpecies {
    val species: Collection<Species> = listOf(
        species("Bulbasaur", "grass", "poison", 0.7f, 0.7f),
        species("Charmander", "fire", null, 0.6f, 0.8f),
        species("Squirtle", "water", null, 0.6f, 0.7f),
        species("Pidgey", "normal", "flying", 0.5f, 0.5f, canFly = true),
        species("Pikachu", "electric", null, 0.5f, 0.6f),
        species("Clefairy", "fairy", null, 0.6f, 0.8f),
        species("Machop", "fighting", null, 0.6f, 1.0f),
        species("Umbreon", "dark", null, 0.8f, 1.2f),
        species("Steelix", "steel", "ground", 1.8f, 4.0f)
    )

    fun getByName(name: String): Species? = species.firstOrNull { it.resourceIdentifier.method_12832() == name }

    private fun species(name: String, primary: String, secondary: String?, width: Float, height: Float, canFly: Boolean = false) =
        Species(name, ElementalType(primary), secondary?.let { ElementalType(it) }, class_4048.method_18385(width, height),
            FormPokemonBehaviour(MoveBehaviour(fly = FlyBehaviour(canFly))))
}
