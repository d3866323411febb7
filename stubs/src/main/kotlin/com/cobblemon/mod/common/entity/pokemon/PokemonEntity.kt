// Stand-in for Cobblemon's PokemonEntity: a Pokemon in the world, sized by its species' hitbox, with the synced data
// and animation flags the mod's renderer mixin sets.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_2940
import net.minecraft.class_4048
import net.minecraft.class_4050

open class PokemonEntity(world: class_1937, val pokemon: Pokemon) : class_1309(TYPE, world) {
    val behaviour = pokemon.species.behaviour
    var isPokemonWalking = false
    var isPokemonFlying = false

    init {
        method_18382()
    }

    override fun method_18377(pose: class_4050): class_4048 = pokemon.species.hitbox

    companion object {
        private val TYPE = class_1299<PokemonEntity>("cobblemon:pokemon", 0.5f, 0.5f)
        private val MOVING = class_2940(false)
        private val POSE_TYPE = class_2940(PoseType.STAND)
        private val ASPECTS = class_2940(emptySet<String>())
        private val LABEL_LEVEL = class_2940(1)
        private val HIDE_LABEL = class_2940(false)
    }
}
