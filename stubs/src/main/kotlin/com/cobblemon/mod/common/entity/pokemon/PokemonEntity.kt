// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in a world, a mob carrying its Pokemon, sized by its species'
// hitbox, that a player can right-click, with the battle it is in, and the synced data and animation flags the mod's
// renderer mixin sets.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.api.battles.model.PokemonBattle
import com.cobblemon.mod.common.battles.BattleRegistry
import com.cobblemon.mod.common.entity.PoseType
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_2940
import net.minecraft.class_4048
import net.minecraft.class_4050
import java.util.UUID
import java.util.concurrent.CompletableFuture

open class PokemonEntity(world: class_1937, pokemon: Pokemon = Pokemon()) : class_1308(TYPE, world) {
    var pokemon: Pokemon = pokemon
        set(value) {
            field = value
            value.entity = this
        }
    val behaviour
        get() = pokemon.species.behaviour
    var isPokemonWalking = false
    var isPokemonFlying = false

    var battleId: UUID? = null

    val battle: PokemonBattle?
        get() = battleId?.let { BattleRegistry.getBattle(it) }

    val aspects: Set<String>
        get() = pokemon.aspects

    init {
        pokemon.entity = this
        method_18382()
    }

    /** Goes back into its ball (no animation is played here): the entity leaves the world. */
    fun recallWithAnimation(): CompletableFuture<Pokemon> {
        method_31472()
        return CompletableFuture.completedFuture(pokemon)
    }

    /** Its name: the custom name if it has one, else the species'. */
    override fun method_5477(): class_2561 = method_5797() ?: class_2561.method_43470(pokemon.species.name)

    override fun method_18377(pose: class_4050): class_4048 = pokemon.species.hitbox

    /** Plays the Pokémon's cry (nothing is heard here). */
    fun cry() {
    }

    /** interactMob: nothing of Cobblemon's own right-click (feeding, shoulder riding) happens here. */
    override fun method_5992(player: class_1657, hand: class_1268): class_1269 = super.method_5992(player, hand)

    /** How the host shows it in the world: its name and position, level and aspects, and what sets it apart. */
    override fun toString(): String = super.toString() + listOfNotNull(
        "level ${pokemon.level}",
        "aspects ${pokemon.aspects.joinToString(" ")}".takeIf { pokemon.aspects.isNotEmpty() },
        "name shown".takeIf { isCustomNameVisible },
        "uncatchable".takeIf { pokemon.uncatchable },
        "invulnerable".takeIf { isInvulnerable },
        "AI off".takeIf { isAiDisabled },
    ).joinToString(", ", " (", ")")

    /** What its renderer draws: the species with its aspects, in its pose, walking and flying as the flags are set. */
    override fun model(): String = pokemon.species.name +
        (if (pokemon.aspects.isEmpty()) "" else pokemon.aspects.joinToString(" ", " (", ")")) +
        " pose ${method_5841().method_12789(POSE_TYPE)}, ${if (isPokemonWalking) "" else "not "}walking, ${if (isPokemonFlying) "" else "not "}flying"

    companion object {
        @JvmField
        val TYPE = class_1299<PokemonEntity>("cobblemon:pokemon", 1f, 1f)
        private val MOVING = class_2940(false)
        private val POSE_TYPE = class_2940(PoseType.STAND)
        private val ASPECTS = class_2940(emptySet<String>())
        private val LABEL_LEVEL = class_2940(1)
        private val HIDE_LABEL = class_2940(false)
    }
}
