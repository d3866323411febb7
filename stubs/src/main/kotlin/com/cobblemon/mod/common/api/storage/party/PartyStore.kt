// Stand-in for Cobblemon's PartyStore: the Pokémon a trainer carries, in slot order.
package com.cobblemon.mod.common.api.storage.party

import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID

open class PartyStore(val uuid: UUID) : Iterable<Pokemon> {
    private val slots = mutableListOf<Pokemon>()

    fun add(pokemon: Pokemon): Boolean = slots.add(pokemon)

    fun get(slot: Int): Pokemon? = slots.getOrNull(slot)

    fun size(): Int = slots.size

    override fun iterator(): Iterator<Pokemon> = slots.toList().iterator()
}
