package com.ralratro.cmd.bounty.battle

import com.cobblemon.mod.common.api.battles.model.actor.AIBattleActor
import com.cobblemon.mod.common.api.battles.model.actor.ActorType
import com.cobblemon.mod.common.api.net.NetworkPacket
import com.cobblemon.mod.common.battles.ai.StrongBattleAI
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.net.messages.client.battle.BattleEndPacket
import com.cobblemon.mod.common.pokemon.Pokemon
import com.cobblemon.mod.common.util.chainFutures
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_5250
import java.util.UUID
import java.util.concurrent.CompletableFuture

/**
 * An AI-controlled battle actor for bounty battles.
 * 
 * This actor is used when players challenge bounty targets to battle.
 * It uses StrongBattleAI to make its battle decisions.
 * 
 * The actor spawns the target's Pokemon as entities around them,
 * arranged in a formation in front of the player.
 */
class BountyBattleActor(
    val bountyName: String,
    pokemonList: List<BattlePokemon>,
    private val spawnedEntities: List<PokemonEntity>,
    skill: Int = 3
) : AIBattleActor(
    UUID.randomUUID(),
    pokemonList,
    StrongBattleAI(skill)
) {
    /**
     * The actor is reported to Cobblemon as an NPC.
     */
    override val type = ActorType.NPC

    companion object {
        // Formation positions for Pokemon team spawning
        // Pokemon are arranged in rows facing the player
        // Each row has up to 3 Pokemon, and rows are offset forward
        private const val HORIZONTAL_SPACING = 2.5  // Space between Pokemon side by side
        private const val DEPTH_SPACING = 2.0       // Space between rows (forward/back)
        
        /**
         * Calculate formation offsets for a given team size.
         * Returns list of (sideways, depth) offsets relative to the center position.
         * - 1 Pokemon: centered in front
         * - 2 Pokemon: side by side
         * - 3 Pokemon: two side by side, one behind
         * - 4 Pokemon: diamond
         * - 5-6 Pokemon: 2 rows with 2-3 per row
         * - more: rows of 3
         */
        private fun getFormationOffsets(teamSize: Int): List<Pair<Double, Double>> {
            return when {
                teamSize == 1 -> listOf(0.0 to 0.0) // Single Pokemon in front
                // 1.25 is half of HORIZONTAL_SPACING, so the pair sits 2.5 blocks apart, centered
                // on the spawn point.
                teamSize == 2 -> listOf(
                    -1.25 to 0.0, 
                    1.25 to 0.0
                ) // Side by side
                teamSize == 3 -> listOf(
                    -1.25 to 0.0, 
                    1.25 to 0.0, 
                    0.0 to DEPTH_SPACING // 3rd Pokemon behind
                )
                teamSize == 4 -> listOf(
                    0.0 to -1.0, 
                    -1.25 to 0.0, 
                    1.25 to 0.0, 
                    0.0 to 1.0
                ) // Diamond formation
                teamSize == 5 -> listOf(
                    -HORIZONTAL_SPACING to 0.0, 
                    0.0 to 0.0, 
                    HORIZONTAL_SPACING to 0.0, 
                    -1.25 to DEPTH_SPACING, 
                    1.25 to DEPTH_SPACING
                ) // 3 front, 2 back
                teamSize == 6 -> listOf(
                    -HORIZONTAL_SPACING to 0.0, 
                    0.0 to 0.0, 
                    HORIZONTAL_SPACING to 0.0, 
                    -HORIZONTAL_SPACING to DEPTH_SPACING, 
                    0.0 to DEPTH_SPACING, 
                    HORIZONTAL_SPACING to DEPTH_SPACING
                ) // 3x2 grid
                else -> (0 until teamSize).map { i ->
                    val col = i % 3
                    // For 7 or more, index 6 gives col 0 and row 2, so the offset is (-2.5, 4.0).
                    // A team size of 0 gives an empty list.
                    val row = i / 3
                    val x = (col - 1) * HORIZONTAL_SPACING
                    val z = row * DEPTH_SPACING
                    x to z
                }
            }
        }

        /**
         * Create a BountyBattleActor with entities spawned from the given Pokemon list.
         * The Pokemon are spawned as entities in a formation in front of the position,
         * with each Pokemon facing the player's facing direction.
         * 
         * @param world The server world to spawn entities in
         * @param centerPos The center position (player's position)
         * @param facingYaw The direction the player is facing (Pokemon face the same direction)
         * @param pokemonTeam List of Pokemon to spawn
         * @param bountyUuid UUID of the bounty target for tracking
         * @param bountyName Display name of the bounty target
         * @param skill AI skill level
         * @return BountyBattleActor with linked entities, or null if the team is empty or spawning failed
         */
        fun createWithSpawnedEntities(
            world: class_3218,
            centerPos: class_243,
            facingYaw: Float,
            pokemonTeam: List<Pokemon>,
            bountyUuid: UUID,
            bountyName: String,
            skill: Int
        ): BountyBattleActor? {
            // An empty team returns null before any entity or party is created.
            if (pokemonTeam.isEmpty()) return null
            
            // Create a temporary PartyStore to manage the Pokemon
            val tempParty = BountyPartyStore(bountyUuid)
            pokemonTeam.forEach { pokemon ->
                tempParty.add(pokemon)
            }
            
            // Spawn entities in formation
            val spawnedEntities = mutableListOf<PokemonEntity>()
            val formationOffsets = getFormationOffsets(tempParty.size())
            
            // Calculate direction perpendicular to the facing direction (for left/right)
            // and along the facing direction (for forward/back in multi-row formations);
            // a yaw of 0 faces +Z, so the facing direction's angle is the yaw plus 90 degrees
            val facingRadians = Math.toRadians(facingYaw.toDouble() + 90)
            // Worked example for yaw 0. facingRadians is π/2 and perpendicular is π, so a positive
            // sideways offset moves toward -X. Depth uses facingRadians + π = 3π/2, where sin is
            // -1, so each row lands further toward -Z.
            val perpendicularRadians = facingRadians + Math.PI / 2
            
            for (index in 0 until tempParty.size()) {
                // A null slot is skipped, but its formation index is still used up, which leaves a
                // gap in the layout.
                val pokemon = tempParty.get(index) ?: continue

                // Create entity but don't add to world yet
                val entity = PokemonEntity(world, pokemon)
                
                // Calculate offset within formation
                val (rightOffset, frontOffset) = formationOffsets.getOrElse(index) { 0.0 to 0.0 }
                
                // X offset is perpendicular to facing (left/right spread)
                // Z offset is along facing direction (rows)
                val offsetX = centerPos.field_1352 + (rightOffset * Math.cos(perpendicularRadians)) + (frontOffset * Math.cos(facingRadians + Math.PI))
                val offsetZ = centerPos.field_1350 + (rightOffset * Math.sin(perpendicularRadians)) + (frontOffset * Math.sin(facingRadians + Math.PI))
                
                // Set position and rotation BEFORE adding to world
                // This ensures the entity is created with the correct rotation
                entity.method_5814(offsetX, centerPos.field_1351, offsetZ)
                entity.method_36456(facingYaw)
                entity.field_6283 = facingYaw
                entity.field_6241 = facingYaw
                entity.field_5982 = facingYaw
                entity.field_6220 = facingYaw
                entity.field_6259 = facingYaw
                
                // Spawn into the world
                val spawned = world.method_8649(entity)
                // On failure, entities already spawned in this call are discarded and null is
                // returned, so no partial formation stays in the world.
                if (!spawned) {
                    // Clean up any previously spawned entities
                    spawnedEntities.forEach { it.method_31472() }
                    return null
                }
                
                spawnedEntities.add(entity)
            }
            
            // Create BattlePokemon from the temp party store
            val battleTeam = tempParty.toBattleTeam(checkHealth = true)
            
            return BountyBattleActor(
                bountyName = bountyName,
                pokemonList = battleTeam,
                spawnedEntities = spawnedEntities,
                skill = skill
            )
        }
        
        /**
         * Link all spawned entities to a battle.
         * Call this after creating the battle to set entity.battleId for each.
         */
        fun linkEntitiesToBattle(actor: BountyBattleActor, battleId: UUID) {
            actor.spawnedEntities.forEach { entity ->
                entity.battleId = battleId
            }
            
            actor.pokemonList.forEachIndexed { index, battlePokemon ->
                actor.spawnedEntities.getOrNull(index)?.let { entity ->
                    entity.battleId = battleId
                }
            }
        }
    }

    /**
     * The bounty name is shown as plain literal text, not a translation key.
     */
    override fun getName(): class_5250 {
        return class_2561.method_43470(bountyName)
    }
    
    /**
     * Get the actor's name with possessive suffix.
     * e.g., "Steve's Pikachu"
     */
    override fun nameOwned(name: String): class_5250 {
        // For example, bountyName "Team Rocket" with name "Ekans" gives "Team Rocket's Ekans".
        return class_2561.method_43470("$bountyName's $name")
    }

    /**
     * Override sendUpdate to detect when the battle ends and cleanup entities.
     * When a BattleEndPacket is sent, we know the battle is over.
     */
    override fun sendUpdate(packet: NetworkPacket<*>) {
        // Call super to maintain normal behavior
        super.sendUpdate(packet)
        
        // Check if this is a battle end packet
        if (packet is BattleEndPacket) {
            // Cleanup starts only when a BattleEndPacket passes through sendUpdate. Super runs
            // first, so the packet is still delivered before any recall.
            cleanupEntities()
        }
    }
    
    /**
     * Remove all spawned entities from the world when the battle ends.
     */
    private fun cleanupEntities() {
        // Filter to only entities that are still alive
        val aliveEntities = spawnedEntities.filter { it.method_5805() }
        
        // When nothing is alive there is nothing to recall, so no future chain is started.
        if (aliveEntities.isEmpty()) {
            return
        }
        
        // Recall all entities with recall animation for battle end,
        // then discard them once the chain completes
        val finalFuture = CompletableFuture<Unit>()
        
        // One recall call per alive entity is passed to chainFutures with finalFuture. Entities
        // are discarded only after finalFuture completes.
        chainFutures(aliveEntities.map { entity -> { entity.recallWithAnimation() } }.iterator(), finalFuture)
        // Entities still alive at that point are discarded. Any that were already gone are
        // skipped.
        finalFuture.thenApply {
            spawnedEntities.forEach { entity ->
                if (entity.method_5805()) {
                    entity.method_31472()
                }
            }
        }
    }
    
    /**
     * Force cleanup of all entities immediately without animations.
     */
    fun forceCleanup() {
        // Removes entities at once, without waiting for any recall chain. Already-removed entities
        // fail the alive check, so calling this again is harmless.
        spawnedEntities.forEach { entity ->
            if (entity.method_5805()) {
                entity.method_31472()
            }
        }
    }
    
    /**
     * Get the spawned entity IDs for tracking purposes.
     */
    fun getSpawnedEntityIds(): List<Int> {
        // IDs are returned in spawn order, which is also formation order.
        return spawnedEntities.map { it.method_5628() }
    }
}
