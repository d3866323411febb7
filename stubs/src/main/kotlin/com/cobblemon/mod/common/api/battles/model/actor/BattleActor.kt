// Stand-in for Cobblemon's BattleActor: one party of a battle, its Pokémon and what it is told.
package com.cobblemon.mod.common.api.battles.model.actor

import com.cobblemon.mod.common.api.net.NetworkPacket
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import net.minecraft.class_5250
import java.util.UUID

abstract class BattleActor(
    val uuid: UUID,
    val pokemonList: MutableList<BattlePokemon>
) {
    abstract val type: ActorType

    abstract fun getName(): class_5250

    abstract fun nameOwned(name: String): class_5250

    open fun sendUpdate(packet: NetworkPacket<*>) {
    }
}
