// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in a world, a mob carrying its Pokemon, and the battle it is in.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1937
import net.minecraft.class_2561
import java.util.UUID
import java.util.concurrent.CompletableFuture

open class PokemonEntity(world: class_1937, pokemon: Pokemon = Pokemon()) : class_1308(TYPE, world) {
    var pokemon: Pokemon = pokemon
        set(value) {
            field = value
            value.entity = this
        }

    var battleId: UUID? = null

    val battle: PokemonBattle?
        get() = battleId?.let { BattleRegistry.getBattle(it) }

    init {
        pokemon.entity = this
    }

    /** Goes back into its ball (no animation is played here): the entity leaves the world. */
    fun recallWithAnimation(): CompletableFuture<Pokemon> {
        method_31472()
        return CompletableFuture.completedFuture(pokemon)
    }

    override fun method_5477(): class_2561 = class_2561.method_43470(pokemon.toString())

    companion object {
        @JvmField
        val TYPE = class_1299<PokemonEntity>("cobblemon:pokemon")
    }
}
