// Stand-in for Cobblemon's PartyStore: the Pokémon a trainer carries, in slot order, owned by the store's UUID, and
// the team they make in a battle.
package com.cobblemon.mod.common.api.storage.party

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_3222
import java.util.UUID

open class PartyStore(val uuid: UUID) : Iterable<Pokemon> {
    private val slots = mutableListOf<Pokemon>()

    fun add(pokemon: Pokemon): Boolean {
        pokemon.ownerUUID = uuid
        return slots.add(pokemon)
    }

    fun get(slot: Int): Pokemon? = slots.getOrNull(slot)

    fun size(): Int = slots.size

    fun toBattleTeam(clone: Boolean = false, checkHealth: Boolean = true): List<BattlePokemon> =
        slots.filter { !checkHealth || it.currentHealth > 0 }.map { BattlePokemon(it) }

    open fun sendTo(player: class_3222) {
    }

    override fun iterator(): Iterator<Pokemon> = slots.toList().iterator()
}
