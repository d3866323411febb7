// Stand-in for Cobblemon's PokemonSpecies: the species the game knows. There are no data packs here, so it is this
// short list; add a species here when a job needs one.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.types.ElementalTypes
import com.cobblemon.mod.common.pokemon.Species
import com.cobblemon.mod.common.pokemon.ai.FlyBehaviour
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour
import com.cobblemon.mod.common.pokemon.ai.MoveBehaviour
import com.cobblemon.mod.common.pokemon.ai.WalkBehaviour
import net.minecraft.class_4048

object PokemonSpecies {
    /**
     * The list is built once, on first use of this object, and never changes, whereas Cobblemon
     * refills its species on each data pack reload.
     */
    val species: Collection<Species> = listOf(
        Species("Bulbasaur", ElementalTypes.GRASS, ElementalTypes.POISON, hitbox(0.7f, 0.7f)),
        Species("Charmander", ElementalTypes.FIRE, hitbox = hitbox(0.6f, 0.8f)),
        Species("Squirtle", ElementalTypes.WATER, hitbox = hitbox(0.6f, 0.7f)),
        Species("Pikachu", ElementalTypes.ELECTRIC, hitbox = hitbox(0.5f, 0.6f)),
        Species("Eevee", ElementalTypes.NORMAL, hitbox = hitbox(0.6f, 0.7f)),
        Species("Pidgey", ElementalTypes.NORMAL, ElementalTypes.FLYING, hitbox(0.5f, 0.5f),
            FormPokemonBehaviour(MoveBehaviour(fly = FlyBehaviour(canFly = true)))),
        Species("Gastly", ElementalTypes.GHOST, ElementalTypes.POISON, hitbox(0.8f, 0.8f),
            FormPokemonBehaviour(MoveBehaviour(WalkBehaviour(canWalk = false), FlyBehaviour(canFly = true)))),
        Species("Clefairy", ElementalTypes.FAIRY, hitbox = hitbox(0.6f, 0.8f)),
        Species("Machop", ElementalTypes.FIGHTING, hitbox = hitbox(0.6f, 1.0f)),
        Species("Umbreon", ElementalTypes.DARK, hitbox = hitbox(0.8f, 1.2f)),
        Species("Steelix", ElementalTypes.STEEL, ElementalTypes.GROUND, hitbox(1.8f, 4.0f)),
        Species("Rattata", ElementalTypes.NORMAL, hitbox = hitbox(0.5f, 0.4f)),
        Species("Caterpie", ElementalTypes.BUG, hitbox = hitbox(0.4f, 0.4f)),
        Species("Weedle", ElementalTypes.BUG, ElementalTypes.POISON, hitbox(0.4f, 0.4f)),
        Species("Pinsir", ElementalTypes.BUG, hitbox = hitbox(0.9f, 1.5f)),
        Species("Snorunt", ElementalTypes.ICE, hitbox = hitbox(0.5f, 0.7f)),
        Species("Ekans", ElementalTypes.POISON, hitbox = hitbox(0.6f, 0.5f)),
        Species("Geodude", ElementalTypes.ROCK, ElementalTypes.GROUND, hitbox(0.6f, 0.5f)),
        // The starters of the game's starter screen (its partners)
        Species("Chikorita", ElementalTypes.GRASS),
        Species("Cyndaquil", ElementalTypes.FIRE),
        Species("Totodile", ElementalTypes.WATER),
        Species("Treecko", ElementalTypes.GRASS),
        Species("Torchic", ElementalTypes.FIRE),
        Species("Mudkip", ElementalTypes.WATER),
        Species("Turtwig", ElementalTypes.GRASS),
        Species("Chimchar", ElementalTypes.FIRE),
        Species("Piplup", ElementalTypes.WATER),
        Species("Snivy", ElementalTypes.GRASS),
        Species("Tepig", ElementalTypes.FIRE),
        Species("Oshawott", ElementalTypes.WATER),
        Species("Chespin", ElementalTypes.GRASS),
        Species("Fennekin", ElementalTypes.FIRE),
        Species("Froakie", ElementalTypes.WATER),
        Species("Rowlet", ElementalTypes.GRASS, ElementalTypes.FLYING),
        Species("Litten", ElementalTypes.FIRE),
        Species("Popplio", ElementalTypes.WATER),
        Species("Grookey", ElementalTypes.GRASS),
        Species("Scorbunny", ElementalTypes.FIRE),
        Species("Sobble", ElementalTypes.WATER),
        Species("Sprigatito", ElementalTypes.GRASS),
        Species("Fuecoco", ElementalTypes.FIRE),
        Species("Quaxly", ElementalTypes.WATER),
        Species("Axew", ElementalTypes.DRAGON),
        Species("Rookidee", ElementalTypes.FLYING),
        Species("Sneasel", ElementalTypes.DARK, ElementalTypes.ICE),
        Species("Munchlax", ElementalTypes.NORMAL),
        Species("Zorua", ElementalTypes.DARK),
        Species("Ralts", ElementalTypes.PSYCHIC, ElementalTypes.FAIRY),
        Species("Shinx", ElementalTypes.ELECTRIC),
        Species("Cubone", ElementalTypes.GROUND),
        Species("Tinkatink", ElementalTypes.FAIRY, ElementalTypes.STEEL),
        Species("Vulpix", ElementalTypes.FIRE),
        Species("Riolu", ElementalTypes.FIGHTING),
    )

    /** The species with that id path (the lowercase name, e.g. "pikachu"), or null. */
    fun getByName(name: String): Species? = species.firstOrNull { it.resourceIdentifier.method_12832() == name }

    private fun hitbox(width: Float, height: Float) = class_4048.method_18385(width, height)
}
