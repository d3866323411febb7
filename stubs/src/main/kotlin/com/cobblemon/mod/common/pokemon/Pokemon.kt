// Stand-in for Cobblemon's Pokemon: species, form, level, health, moves, stats given, held item and features, the
// entity it is out as and its owner (the store it is in). Full health is a fixed value here.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.moves.MoveSet
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature
import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1799
import net.minecraft.class_1802
import java.util.UUID

open class Pokemon {
    var species = Species("Bulbasaur")
    var form = FormData()
    var level = 1
    var currentHealth = FULL_HEALTH
    val moveSet = MoveSet()
    val features = mutableListOf<SpeciesFeature>()
    var entity: PokemonEntity? = null
    var ownerUUID: UUID? = null
        internal set
    private val ivs = mutableMapOf<Stat, Int>()
    private val evs = mutableMapOf<Stat, Int>()
    private var heldItem = class_1799(class_1802.field_8162, 0)

    fun setIV(stat: Stat, value: Int) {
        ivs[stat] = value
    }

    fun setEV(stat: Stat, value: Int) {
        evs[stat] = value
    }

    fun heldItem(): class_1799 = heldItem

    fun swapHeldItem(stack: class_1799, decrement: Boolean = true): class_1799 {
        val old = heldItem
        heldItem = stack
        return old
    }

    fun removeHeldItem() {
        heldItem = class_1799(class_1802.field_8162, 0)
    }

    fun heal() {
        currentHealth = FULL_HEALTH
    }

    override fun toString() = "${species.name} (Lv. $level)"

    private companion object {
        const val FULL_HEALTH = 20
    }
}
