// Stand-in for Cobblemon's PokemonBattleActor: a wild Pokémon battling on its own.
package com.cobblemon.mod.common.battles.actor

import com.cobblemon.mod.common.api.battles.model.actor.ActorType
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import net.minecraft.class_2561
import net.minecraft.class_5250
import java.util.UUID

class PokemonBattleActor(uuid: UUID, pokemon: BattlePokemon) : BattleActor(uuid, listOf(pokemon)) {
    override val type = ActorType.WILD

    override fun getName(): class_5250 = class_2561.method_43470(pokemonList.first().originalPokemon.species.name)

    /**
     * Gives the name bare, where Cobblemon's wild actor returns a translated battle text around
     * it.
     */
    override fun nameOwned(name: String): class_5250 = class_2561.method_43470(name)
}
