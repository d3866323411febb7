// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in a world, a mob carrying its Pokemon, that a player can
// right-click.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1657
import net.minecraft.class_1937

open class PokemonEntity(world: class_1937, pokemon: Pokemon = Pokemon()) : class_1308(TYPE, world) {
    var pokemon: Pokemon = pokemon
        set(value) {
            field = value
            value.entity = this
        }

    val aspects: Set<String>
        get() = pokemon.aspects

    init {
        pokemon.entity = this
    }

    /** Plays the Pokémon's cry (nothing is heard here). */
    fun cry() {
    }

    /** interactMob: nothing of Cobblemon's own right-click (feeding, shoulder riding) happens here. */
    override fun method_5992(player: class_1657, hand: class_1268): class_1269 = super.method_5992(player, hand)

    /** How the host shows it in the world: its name and position, level and aspects, and what sets it apart. */
    override fun toString(): String = super.toString() + listOfNotNull(
        "level ${pokemon.level}",
        "aspects ${pokemon.aspects.joinToString(" ")}".takeIf { pokemon.aspects.isNotEmpty() },
        "name shown".takeIf { isCustomNameVisible },
        "uncatchable".takeIf { pokemon.uncatchable },
        "invulnerable".takeIf { isInvulnerable },
        "AI off".takeIf { isAiDisabled },
    ).joinToString(", ", " (", ")")

    companion object {
        @JvmField
        val TYPE = class_1299<PokemonEntity>("cobblemon:pokemon")
    }
}
