// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in a world, a mob carrying its Pokemon.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1937

open class PokemonEntity(world: class_1937, pokemon: Pokemon = Pokemon()) : class_1308(TYPE, world) {
    var pokemon: Pokemon = pokemon
        set(value) {
            field = value
            value.entity = this
        }

    init {
        pokemon.entity = this
    }

    companion object {
        @JvmField
        val TYPE = class_1299<PokemonEntity>("cobblemon:pokemon")
    }
}
