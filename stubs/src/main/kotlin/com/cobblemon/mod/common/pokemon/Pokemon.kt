// Stand-in for Cobblemon's Pokemon: one Pokémon, its species, form, level, aspects and stats, health, moves, held item
// and features, the data mods keep on it, the entity it is out as, its owner (the store it is in) and whether it can be
// caught. Full health is a fixed value here.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.moves.MoveSet
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature
import com.cobblemon.mod.common.api.pokemon.stats.Stat
import com.cobblemon.mod.common.api.types.ElementalType
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.class_1799
import net.minecraft.class_2487
import java.util.UUID

class Pokemon {
    var uuid: UUID = UUID.randomUUID()
    var species: Species = PokemonSpecies.species.first()
    var form = FormData()
    var level: Int = 1
    var currentHealth = FULL_HEALTH
    val moveSet = MoveSet()
    val features = mutableListOf<SpeciesFeature>()

    /** Aspects set from outside (properties, commands); here they are all the Pokémon's aspects. */
    var forcedAspects: Set<String> = emptySet()
    val aspects: Set<String>
        get() = forcedAspects

    val ivs = PokemonStats()
    val evs = PokemonStats()

    val primaryType: ElementalType
        get() = species.primaryType
    val secondaryType: ElementalType?
        get() = species.secondaryType

    /** Data other mods keep on the Pokémon. */
    val persistentData = class_2487()

    var uncatchable = false

    /** The entity this Pokémon is out as in a world, if any. */
    var entity: PokemonEntity? = null

    var ownerUUID: UUID? = null
        internal set

    private var heldItem = class_1799.field_8037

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
        heldItem = class_1799.field_8037
    }

    fun heal() {
        currentHealth = FULL_HEALTH
    }

    override fun toString() = "${species.name} (Lv. $level)"

    private companion object {
        const val FULL_HEALTH = 20
    }
}
