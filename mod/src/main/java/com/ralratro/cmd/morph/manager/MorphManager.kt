/*
 * Keeps server-side morph state in two concurrent maps keyed by player UUID: the morph data and
 * the last pose sent to clients. applyMorph parses Cobblemon properties into a preview entity,
 * measures its standing hitbox and flight/walk flags, refuses if the hitbox is blocked, swaps
 * passive effects, records the data and initial pose, then broadcasts a MorphSyncPacket to every
 * online player. handlePoseUpdate sends only pose changes, onPlayerLogin replays every current
 * morph to a joining player, and clearMorph and onPlayerLogout drop both map entries and the
 * species' passive effects.
 */
package com.ralratro.cmd.morph.manager

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.morph.data.MorphData
import com.ralratro.cmd.morph.effects.MorphPassiveEffects
import com.ralratro.cmd.morph.network.packet.MorphSyncPacket
import com.ralratro.cmd.morph.network.packet.SyncPoseS2CPacket
import com.cobblemon.mod.common.api.pokemon.PokemonProperties
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.Species
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1293
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_4048
import net.minecraft.class_4050
import net.minecraft.server.MinecraftServer

object MorphManager {

    /**
     * A key being present here is the only test isMorphed uses, so every morph entry must be added
     * or removed through this object.
     */
    private val morphedPlayers = ConcurrentHashMap<UUID, MorphData>()
    /**
     * Compared against in handlePoseUpdate to suppress repeat sends; an entry is added in
     * applyMorph and removed alongside the morph data.
     */
    private val lastKnownPoses = ConcurrentHashMap<UUID, PoseType>()

    fun isMorphed(playerUuid: UUID): Boolean = morphedPlayers.containsKey(playerUuid)

    fun getMorphData(playerUuid: UUID): MorphData? = morphedPlayers[playerUuid]

    fun getLastKnownPose(playerUuid: UUID): PoseType =
        lastKnownPoses[playerUuid] ?: PoseType.STAND

    /**
     * Attempts to transform [player] into the given [species] with optional [additionalProperties].
     * Refuses if there is not enough space for the new hitbox.
     */
    fun applyMorph(
        player: class_3222,
        species: Species,
        additionalProperties: String = ""
    ): Boolean {
        return try {
            // For species "Pikachu" and extra properties "shiny", the string is "pikachu shiny
            // no_ai"; trim only strips the ends.
            val propertiesString = "${species.name.lowercase()} $additionalProperties no_ai".trim()
            val props = PokemonProperties.parse(propertiesString)

            // The preview entity only supplies measurements and movement flags; this method never
            // adds it to the world.
            val previewEntity = props.createEntity(player.method_37908())
            val entityDimensions: class_4048 = previewEntity.method_18377(class_4050.field_18076)
            val canFly = previewEntity.behaviour.moving.fly.canFly
            val canWalk = previewEntity.behaviour.moving.walk.canWalk

            // The hitbox is checked at the player's current position before any state changes, so
            // a refusal leaves an existing morph and its effects untouched.
            val newHitbox = entityDimensions.method_30757(player.method_19538())
            if (!player.method_37908().method_8587(player, newHitbox)) {
                player.method_7353(
                    class_2561.method_43470("Not enough space to morph here!"),
                    false
                )
                return false
            }

            // The old species' effects are removed before the new data overwrites the map entry,
            // because clearing later can only see the currently stored species.
            if (isMorphed(player.method_5667())) {
                getMorphData(player.method_5667())?.species?.let { previous ->
                    clearPassiveTypeEffects(player, previous)
                }
            }

            val data = MorphData(species, entityDimensions, additionalProperties)
            // Stored before the refresh call, the effect changes and the pose calculation that
            // follow.
            morphedPlayers[player.method_5667()] = data

            player.method_18382()

            applyPassiveTypeEffects(player, species)

            // The initial pose is stored so the first handlePoseUpdate compares against it instead
            // of sending a duplicate.
            val initialPose: PoseType = calculatePose(player)
            lastKnownPoses[player.method_5667()] = initialPose

            syncToClients(
                server = player.field_13995,
                playerUuid = player.method_5667(),
                speciesName = species.name,
                additionalProperties = additionalProperties,
                width = entityDimensions.comp_2185(),
                height = entityDimensions.comp_2186(),
                initialPose = initialPose,
                canFly = canFly,
                canWalk = canWalk
            )
            true
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error(
                "Failed to apply morph {} for player {}",
                species.name, player.method_5477().string, e
            )
            false
        }
    }

    public fun clearMorph(player: class_3222) {
        if (!isMorphed(player.method_5667())) return

        // If no data is found the method returns without touching the maps or sending anything.
        val previous = getMorphData(player.method_5667())?.species ?: return
        morphedPlayers.remove(player.method_5667())
        lastKnownPoses.remove(player.method_5667())
        player.method_18382()

        // A clear uses the same packet type as a morph, marked by an empty species name, zero
        // width and height, STAND pose and both movement flags false.
        val clearPacket = MorphSyncPacket(
            playerUuid = player.method_5667(),
            speciesName = "",
            additionalProperties = "",
            width = 0f,
            height = 0f,
            pose = PoseType.STAND,
            canFly = false,
            canWalk = false
        )
        // Like applyMorph, this goes to every online player, not only those tracking the morphed
        // player.
        player.field_13995.method_3760().method_14571().forEach { serverPlayer: class_3222 ->
            ServerPlayNetworking.send(serverPlayer, clearPacket)
        }
        clearPassiveTypeEffects(player, previous)
    }

    /**
     * Sends pose updates to tracking clients only when the pose changes.
     */
    public fun handlePoseUpdate(player: class_3222, newPose: PoseType) {
        if (!isMorphed(player.method_5667())) return
        val oldPose = lastKnownPoses[player.method_5667()]
        // An unchanged pose sends nothing; a null old pose always differs, so a first update is
        // sent.
        if (oldPose == newPose) return

        lastKnownPoses[player.method_5667()] = newPose

        // The morphed player's own client gets the pose too.
        val syncPacket = SyncPoseS2CPacket(player.method_5667(), newPose)
        PlayerLookup.tracking(player).forEach { tracking: class_3222 ->
            ServerPlayNetworking.send(tracking, syncPacket)
        }
        ServerPlayNetworking.send(player, syncPacket)
    }

    /**
     * Sends all currently-morphed players to a newly joined [player].
     */
    public fun onPlayerLogin(player: class_3222) {
        for ((uuid, data) in morphedPlayers) {
            val pose = lastKnownPoses[uuid] ?: PoseType.STAND
            // Here flight and walk come from the species, not a property-specific preview entity,
            // and only canFly falls back to false with a warning if reading fails.
            val canFly: Boolean = try {
                data.species.behaviour.moving.fly.canFly
            } catch (ex: Exception) {
                CobblemonMythicalDungeon.LOGGER.warn("Failed to read canFly for species {}", data.species.name, ex)
                false
            }
            val packet = MorphSyncPacket(
                playerUuid = uuid,
                speciesName = data.species.name,
                additionalProperties = data.additionalProperties,
                width = data.dimensions.comp_2185(),
                height = data.dimensions.comp_2186(),
                pose = pose,
                canFly = canFly,
                canWalk = data.species.behaviour.moving.walk.canWalk
            )
            // The joining player also receives its own morph when it has one stored.
            ServerPlayNetworking.send(player, packet)
            if (uuid == player.method_5667()) continue
        }
    }

    /** Cleans up state when a player disconnects. */
    public fun onPlayerLogout(player: class_3222) {
        // Removing and reading in one step means an unmorphed player returns at once; no clear
        // packet is broadcast on logout.
        val data = morphedPlayers.remove(player.method_5667()) ?: return
        lastKnownPoses.remove(player.method_5667())
        clearPassiveTypeEffects(player, data.species)
    }

    // ─── Internal helpers ───────────────────────────────────────────────────

    private fun calculatePose(player: class_3222): PoseType = when {
        // Checks run in order, so a sleeping player is SLEEP even if flying, and a gliding player
        // in water is FLY rather than SWIM.
        player.method_6113() -> PoseType.SLEEP
        player.method_6128() || player.method_31549().field_7479 -> PoseType.FLY
        player.method_5681() || player.method_5869() -> PoseType.SWIM
        // Any movement above the 1e-6 threshold counts as WALK; a player standing still falls
        // through to STAND.
        player.method_18798().method_37268() > 1e-6 -> PoseType.WALK
        else -> PoseType.STAND
    }

    /**
     * Broadcasts to all players on the server list, unlike pose updates which go only to trackers
     * and the player.
     */
    private fun syncToClients(
        server: MinecraftServer,
        playerUuid: UUID,
        speciesName: String,
        additionalProperties: String,
        width: Float,
        height: Float,
        initialPose: PoseType,
        canFly: Boolean,
        canWalk: Boolean
    ) {
        val packet = MorphSyncPacket(
            playerUuid = playerUuid,
            speciesName = speciesName,
            additionalProperties = additionalProperties,
            width = width,
            height = height,
            pose = initialPose,
            canFly = canFly,
            canWalk = canWalk
        )
        server.method_3760().method_14571().forEach { serverPlayer: class_3222 ->
            ServerPlayNetworking.send(serverPlayer, packet)
        }
    }

    private fun applyPassiveTypeEffects(player: class_3222, species: Species) {
        // Each effect is added with duration -1 and amplifier 0, with the three flags passed as
        // false, false, true.
        MorphPassiveEffects.effectsFor(species).forEach { effect ->
            player.method_6092(class_1293(effect, -1, 0, false, false, true))
        }
    }

    /**
     * Calls effectsFor with the same species given at apply time, so it removes the set of effects
     * that applyPassiveTypeEffects added for that species.
     */
    private fun clearPassiveTypeEffects(player: class_3222, species: Species) {
        MorphPassiveEffects.effectsFor(species).forEach { effect ->
            player.method_6016(effect)
            if (effect == MorphPassiveEffects.PSYCHIC_PASSIVE_EFFECT) {
                // Re-enable gravity when the psychic passive effect is removed.
                player.method_5875(false)
            }
        }
    }
}
