// Stand-in for Cobblemon's HatchEggEvent: a player's egg hatches; Post once the Pokémon is out.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_3222

interface HatchEggEvent {
    val player: class_3222

    data class Post(override val player: class_3222, val pokemon: Pokemon) : HatchEggEvent
}
