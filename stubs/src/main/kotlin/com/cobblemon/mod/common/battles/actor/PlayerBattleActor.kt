// Stand-in for Cobblemon's PlayerBattleActor: a player battling with their team.
package com.cobblemon.mod.common.battles.actor

import com.cobblemon.mod.common.api.battles.model.actor.ActorType
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon
import net.minecraft.class_2561
import net.minecraft.class_5250
import java.util.UUID

/**
 * The actor's name is its UUID as plain text, not the player's name as in Cobblemon.
 */
class PlayerBattleActor(uuid: UUID, pokemonList: List<BattlePokemon>) : BattleActor(uuid, pokemonList) {
    override val type = ActorType.PLAYER

    override val playerUUIDs: Iterable<UUID>
        get() = listOf(uuid)

    override fun getName(): class_5250 = class_2561.method_43470(uuid.toString())

    override fun nameOwned(name: String): class_5250 = class_2561.method_43470(name)
}
