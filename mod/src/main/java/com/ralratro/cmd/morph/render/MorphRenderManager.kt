/*
 * Holds, for each player UUID, what the client draws in place of a morphed player: species, hitbox
 * dimensions, current pose, movement flags and an optional PokemonEntity puppet. updateMorph
 * either replaces a player's whole entry or clears it, while updateMorphPose changes only the
 * pose. The getters fall back to defaults for players without an entry. Entries live in a
 * ConcurrentHashMap keyed by UUID.
 */
package com.ralratro.cmd.morph.render

import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310
import net.minecraft.class_4048
import org.slf4j.Logger
import org.slf4j.LoggerFactory

// Client-side morph state of every player: what the renderer draws in their place
@Environment(EnvType.CLIENT)
object MorphRenderManager {
    private val LOGGER: Logger = LoggerFactory.getLogger("CMD-MorphRender")

    /**
     * pose is the only mutable field; everything else stays fixed until the next updateMorph
     * replaces the entry.
     */
    private class ClientMorph(
        val speciesName: String,
        val dimensions: class_4048,
        var pose: PoseType,
        val canFly: Boolean,
        val canWalk: Boolean,
        val entity: PokemonEntity?
    )

    private val morphs = ConcurrentHashMap<UUID, ClientMorph>()

    fun updateMorph(
        playerUuid: UUID,
        speciesName: String,
        additionalProperties: String,
        width: Float,
        height: Float,
        pose: PoseType,
        canFly: Boolean,
        canWalk: Boolean
    ) {
        // The server clears a morph by sending a blank species
        if (speciesName.isBlank()) {
            // Clearing also drops the shadow radius, so a blank update leaves no morph data
            // behind.
            clearMorph(playerUuid)
            return
        }
        // The puppet is built like the server's preview entity
        val entity = class_310.method_1551().field_1687?.let { world ->
            PokemonProperties.parse("${speciesName.lowercase()} $additionalProperties no_ai".trim()).createEntity(world)
        }
        // The entity is null when no client world is loaded, yet the entry is still stored, so
        // dimensions and pose work without a puppet. Example: species "Pikachu" with properties
        // "shiny" is parsed as "pikachu shiny no_ai".
        morphs[playerUuid] = ClientMorph(speciesName, class_4048.method_18385(width, height), pose, canFly, canWalk, entity)
        LOGGER.info("Morph of {}: {} ({} x {}), pose {}", playerUuid, speciesName, width, height, pose)
    }

    fun clearMorph(playerUuid: UUID) {
        if (morphs.remove(playerUuid) != null) LOGGER.info("Morph of {} cleared", playerUuid)
        // This runs even when no morph was stored, so a leftover shadow radius is removed as well.
        MorphShadowHelper.clearShadowRadius(playerUuid)
    }

    fun updateMorphPose(playerUuid: UUID, pose: PoseType) {
        // Pose updates for players with no morph are ignored and never create an entry.
        val morph = morphs[playerUuid] ?: return
        if (morph.pose != pose) LOGGER.info("Morph of {}: pose {}", playerUuid, pose)
        morph.pose = pose
    }

    /**
     * Non-null exactly while the player has an entry; ClientTickHandler uses this as its morph
     * test.
     */
    fun getMorphDimensions(playerUuid: UUID): class_4048? = morphs[playerUuid]?.dimensions

    fun getMorphEntity(playerUuid: UUID): PokemonEntity? = morphs[playerUuid]?.entity

    /**
     * Players without a morph read as STAND and, below, as able to walk.
     */
    fun getMorphPose(playerUuid: UUID): PoseType = morphs[playerUuid]?.pose ?: PoseType.STAND

    fun getCanWalk(playerUuid: UUID): Boolean = morphs[playerUuid]?.canWalk ?: true
}
