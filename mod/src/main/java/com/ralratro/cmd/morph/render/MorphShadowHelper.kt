/*
 * Caches a shadow radius per player UUID, set from a morph puppet and removed by
 * MorphRenderManager.clearMorph. getShadowRadius returns null for players never prepared or
 * already cleared.
 */
package com.ralratro.cmd.morph.render

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_4050

// Shadow radius of each morphed player, taken from its puppet's width
@Environment(EnvType.CLIENT)
object MorphShadowHelper {
    private val shadowRadii = ConcurrentHashMap<UUID, Float>()

    fun prepareShadowRadius(playerUuid: UUID, morphEntity: PokemonEntity) {
        // Half of the comp_2185 value of the puppet's dimensions for the class_4050.field_18076
        // pose; for example, 1.2 gives 0.6.
        shadowRadii[playerUuid] = morphEntity.method_18377(class_4050.field_18076).comp_2185() * 0.5f
    }

    fun getShadowRadius(playerUuid: UUID): Float? = shadowRadii[playerUuid]

    fun clearShadowRadius(playerUuid: UUID) {
        shadowRadii.remove(playerUuid)
    }
}
