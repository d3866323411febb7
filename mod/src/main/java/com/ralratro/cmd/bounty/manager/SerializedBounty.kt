/*
 * Turns an ActiveBounty into plain strings for storage and back again. from writes UUIDs, instants
 * and the state as text; toActiveBounty parses them and looks the definition up by id, so
 * restoring depends on BountyLoader already knowing that definition.
 */
package com.ralratro.cmd.bounty.manager

import com.ralratro.cmd.bounty.ActiveBounty
import com.ralratro.cmd.bounty.BountyState
import java.time.Instant
import java.util.UUID

data class SerializedBounty(
    val uuid: String,
    val definitionId: String,
    val spawnTime: String,
    val state: String,
    val claimants: List<String>,
    val primaryClaimant: String?,
    val completedBy: String?,
    val completionTime: String?
) {
    companion object {
        /**
         * The state is stored by enum name and the definition only by id, so renaming either one
         * means older stored entries no longer load.
         */
        fun from(bounty: ActiveBounty): SerializedBounty {
            return SerializedBounty(
                uuid = bounty.uuid.toString(),
                definitionId = bounty.definition.id,
                spawnTime = bounty.spawnTime.toString(),
                state = bounty.state.name,
                claimants = bounty.claimants.map { it.toString() },
                primaryClaimant = bounty.primaryClaimant?.toString(),
                completedBy = bounty.completedBy?.toString(),
                completionTime = bounty.completionTime?.toString()
            )
        }
    }
    
    fun toActiveBounty(): ActiveBounty? {
        // Yields null for an unknown definition id, but malformed UUID, instant or state text
        // still throws.
        val definition = BountyLoader.getDefinition(definitionId) ?: return null
        
        // Claimants are rebuilt as a mutable set, so duplicate entries collapse into one.
        return ActiveBounty(
            uuid = UUID.fromString(uuid),
            definition = definition,
            spawnTime = Instant.parse(spawnTime),
            state = BountyState.valueOf(state),
            claimants = claimants.map { UUID.fromString(it) }.toMutableSet(),
            primaryClaimant = primaryClaimant?.let { UUID.fromString(it) },
            completedBy = completedBy?.let { UUID.fromString(it) },
            completionTime = completionTime?.let { Instant.parse(it) }
        )
    }
}
