package com.ralratro.cmd.bounty.battle

import com.cobblemon.mod.common.api.battles.model.actor.AIBattleActor
import com.cobblemon.mod.common.api.battles.model.actor.ActorType
import com.cobblemon.mod.common.api.net.NetworkPacket
import com.cobblemon.mod.common.api.storage.party.PartyStore
import com.cobblemon.mod.common.battles.ai.StrongBattleAI
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.net.messages.client.battle.BattleEndPacket
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.chainFutures

import java.util.UUID
import java.util.concurrent.CompletableFuture

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_5250

/**
 * BattleActor for bounty NPCs using the native Cobblemon AI.
 *
 * The actor owns the entities - when the battle ends, the actor
 * is responsible for cleaning up the spawned Pokemon entities.
 */
class BountyBattleActor(
    val bountyName: String,
    pokemonList: List<BattlePokemon>,
    private val spawnedEntities: List<PokemonEntity>,
    /** PartyStore that owns all Pokemon */
    private val partyStore: PartyStore,
    skill: Int = 3
) : AIBattleActor(
    uuid = java.util.UUID.randomUUID(),
    pokemonList = pokemonList,
    battleAI = StrongBattleAI(skill)
) {
    override val type: ActorType = ActorType.NPC

    /**
     * Gets the name component for this NPC.
     */
    override fun getName(): class_5250 = class_2561.method_43470(bountyName)

    /**
     * Gets a possessive name component (e.g., "BountyName's Team").
     */
    override fun nameOwned(name: String): class_5250 = class_2561.method_43470("$bountyName's $name")

    /**
     * Called when updates are sent to this actor.
     * We override to detect BattleEndPacket and clean up spawned entities.
     */
    override fun sendUpdate(packet: NetworkPacket<*>) {
        super.sendUpdate(packet)

        if (packet is BattleEndPacket) {
            cleanupEntities()
        }
    }

    /**
     * Recalls all living spawned entities with their recall animation, one after another.
     */
    private fun cleanupEntities() {
        val entitiesToRecall = spawnedEntities.filter { it.method_5805() }
        if (entitiesToRecall.isEmpty()) return

        // Create a final future that triggers cleanup
        val finalFuture = CompletableFuture<Unit>()
        val recallFunctions = entitiesToRecall.map { entity ->
            { entity.recallWithAnimation() }
        }
        chainFutures(recallFunctions.iterator(), finalFuture)
        finalFuture.thenApply {
            // Ensure entities are properly cleaned up after animations complete
            forceCleanup()
        }
    }

    /**
     * Immediately removes all spawned entities without animation.
     */
    fun forceCleanup() {
        spawnedEntities.forEach { entity ->
            if (entity.method_5805()) {
                entity.method_31472()
            }
        }
    }

    /**
     * Gets the entity IDs of the spawned entities.
     */
    fun getSpawnedEntityIds(): List<Int> = spawnedEntities.map { it.method_5628() }

    companion object {
        private const val HORIZONTAL_SPACING = 2.5
        private const val DEPTH_SPACING = 2.0

        /**
         * Formation offsets (horizontal, depth) for spawning Pokemon.
         * Uses perpendicular offsets relative to facing direction for consistent formation.
         */
        private fun getFormationOffsets(teamSize: Int): List<Pair<Double, Double>> = when (teamSize) {
            1 -> listOf(0.0 to 0.0)
            2 -> listOf(-1.25 to 0.0, 1.25 to 0.0)
            3 -> listOf(-1.25 to 0.0, 1.25 to 0.0, 0.0 to 2.0)
            4 -> listOf(0.0 to -1.0, -1.25 to 0.0, 1.25 to 0.0, 0.0 to 1.0)
            5 -> listOf(-2.5 to 0.0, 0.0 to 0.0, 2.5 to 0.0, -1.25 to 2.0, 1.25 to 2.0)
            6 -> listOf(-2.5 to 0.0, 0.0 to 0.0, 2.5 to 0.0, -2.5 to 2.0, 0.0 to 2.0, 2.5 to 2.0)
            else -> (0 until teamSize).map { i ->
                val col = i % 3
                val row = i / 3
                ((col - 1) * HORIZONTAL_SPACING) to (row * DEPTH_SPACING)
            }
        }

        /**
         * Creates a BountyBattleActor with spawned Pokemon entities.
         *
         * Each Pokemon is spawned at a different position in a formation pattern.
         *
         * @param world The ServerWorld to spawn in
         * @param centerPos Center position for the formation
         * @param facingYaw The yaw direction the team should face
         * @param pokemonTeam List of Pokemon to spawn
         * @param bountyUuid UUID of the bounty entry
         * @param bountyName Name to display for the bounty
         * @param skill The skill level of the strong battle AI
         * @param battleId If non-null, spawned entities will be linked to this battle
         * @return BountyBattleActor or null if spawning failed
         */
        fun createWithSpawnedEntities(
            world: class_3218,
            centerPos: class_243,
            facingYaw: Float,
            pokemonTeam: List<Pokemon>,
            bountyUuid: java.util.UUID,
            bountyName: String,
            skill: Int,
            battleId: java.util.UUID? = null
        ): BountyBattleActor? {
            if (pokemonTeam.isEmpty()) return null

            // Create a temporary BountyPartyStore to manage the Pokemon
            val bountyPartyStore = BountyPartyStore(bountyUuid)
            pokemonTeam.forEach { pokemon ->
                bountyPartyStore.add(pokemon)
            }

            // Convert party store to battle team
            val battlePokemonList = bountyPartyStore.toBattleTeam(checkHealth = true)

            // Spawn entities at different positions in a formation
            val entities = mutableListOf<PokemonEntity>()
            val formationOffsets = getFormationOffsets(bountyPartyStore.size())

            // Calculate perpendicular direction (90 degrees from facing) for horizontal formation
            val facingRad = Math.toRadians(facingYaw.toDouble())
            val perpRad = facingRad + Math.PI / 2.0  // Perpendicular to facing direction

            for (index in 0 until bountyPartyStore.size()) {
                val pokemon = bountyPartyStore.get(index) ?: continue
                val entity = PokemonEntity(world, pokemon)

                // Get offset from formation table (horizontal, depth)
                val (horizontalOffset, depthOffset) = formationOffsets.getOrElse(index) { 0.0 to 0.0 }

                // Calculate position using perpendicular + facing directions
                // Horizontal offset goes along the perpendicular axis, depth goes along facing axis
                val worldX = centerPos.field_1352 + horizontalOffset * cos(perpRad) + depthOffset * cos(facingRad + Math.PI)
                val worldZ = centerPos.field_1350 + horizontalOffset * sin(perpRad) + depthOffset * sin(facingRad + Math.PI)
                entity.method_5814(
                    worldX,
                    centerPos.field_1351,
                    worldZ
                )
                entity.method_36456(facingYaw)
                entity.field_6283 = facingYaw
                entity.field_6241 = facingYaw

                // Set previous rotation values to match facing direction
                entity.field_5982 = facingYaw
                entity.field_6220 = facingYaw
                entity.field_6259 = facingYaw

                if (battleId != null) {
                    // Mark entity as owned by battle
                    entity.setBattleId(battleId)
                }

                if (world.method_8649(entity)) {
                    entities.add(entity)
                } else {
                    // Spawning failed - clean up any already-spawned entities
                    entities.forEach { it.method_31472() }
                    return null
                }
            }

            return BountyBattleActor(bountyName, battlePokemonList, entities, bountyPartyStore, skill)
        }

        /**
         * Links the already-spawned Pokemon entities of an actor to a battle.
         *
         * @param actor The actor whose entities should be linked
         * @param battleId The battle to link to
         */
        fun linkEntitiesToBattle(actor: BountyBattleActor, battleId: java.util.UUID) {
            actor.spawnedEntities.forEach { entity ->
                entity.setBattleId(battleId)
            }
        }
    }
}
