/*
 * Defines the passive status effects a morph can carry and picks the right one for a species'
 * type. Each field takes a per-type effect object, sometimes chains method_5566 calls to attach
 * modifiers with an amount and an operation, and registers the result once through
 * registerPassiveTypeEffects, keeping the returned holder. Kotlin runs these property initializers
 * top to bottom on the object's first access, so every registration happens then, in declaration
 * order. A private lookup table then maps lowercase type names to those holders, and effectsFor
 * reads it to answer per species.
 */
package com.ralratro.cmd.morph.effects

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.morph.effects.passive.BugPassiveEffect
import com.ralratro.cmd.morph.effects.passive.DarkPassiveEffect
import com.ralratro.cmd.morph.effects.passive.DragonPassiveEffect
import com.ralratro.cmd.morph.effects.passive.ElectricPassiveEffect
import com.ralratro.cmd.morph.effects.passive.FairyPassiveEffect
import com.ralratro.cmd.morph.effects.passive.FightingPassiveEffect
import com.ralratro.cmd.morph.effects.passive.FirePassiveEffect
import com.ralratro.cmd.morph.effects.passive.FlyingPassiveEffect
import com.ralratro.cmd.morph.effects.passive.GhostPassiveEffect
import com.ralratro.cmd.morph.effects.passive.GrassPassiveEffect
import com.ralratro.cmd.morph.effects.passive.GroundPassiveEffect
import com.ralratro.cmd.morph.effects.passive.IcePassiveEffect
import com.ralratro.cmd.morph.effects.passive.NormalPassiveEffect
import com.ralratro.cmd.morph.effects.passive.PoisonPassiveEffect
import com.ralratro.cmd.morph.effects.passive.PsychicPassiveEffect
import com.ralratro.cmd.morph.effects.passive.RockPassiveEffect
import com.ralratro.cmd.morph.effects.passive.SteelPassiveEffect
import com.ralratro.cmd.morph.effects.passive.WaterPassiveEffect
import com.cobblemon.mod.common.pokemon.Species

import net.minecraft.class_1291
import net.minecraft.class_1322
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_4081
import net.minecraft.class_5134
import net.minecraft.class_6880
import net.minecraft.class_7923

/**
 * Being an object, this holds one instance, and its initializer runs at most once. Touching any
 * member for the first time registers every effect declared below. Touching nothing leaves them
 * all unregistered.
 */
object MorphPassiveEffects {
    // ===== Generic Normal-type Effect =====
    val NORMAL_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "normal_passive_effect",
            NormalPassiveEffect
                .method_5566(
                    class_5134.field_23716,
                    class_2960.method_60654("effect:max_health"),
                    0.1,
                    class_1322.class_1323.field_6330
                )
                .method_5566(
                    class_5134.field_23719,
                    class_2960.method_60654("effect:speed"),
                    0.1,
                    class_1322.class_1323.field_6330
                )
                .method_5566(
                    class_5134.field_23721,
                    class_2960.method_60654("effect:strength"),
                    0.1,
                    class_1322.class_1323.field_6330
                )
                .method_5566(
                    class_5134.field_23723,
                    class_2960.method_60654("effect:atk_speed"),
                    0.1,
                    class_1322.class_1323.field_6330
                )
                .method_5566(
                    class_5134.field_49076,
                    class_2960.method_60654("effect:haste"),
                    0.1,
                    class_1322.class_1323.field_6330
                )
        )

    // ===== Generic Grass-type Effect =====
    val GRASS_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "grass_passive_effect",
        GrassPassiveEffect
    )

    // ===== Generic Fire-type Effect =====
    val FIRE_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "fire_passive_effect",
        FirePassiveEffect
    )

    // ===== Generic Water-type Effect =====
    val WATER_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "water_passive_effect",
        WaterPassiveEffect
    )

    // ===== Generic Flying-type Effect =====
    val FLYING_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "flying_passive_effect",
        FlyingPassiveEffect
    )

    // ===== Generic Fighting-type Effect =====
    val FIGHTING_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "fighting_passive_effect",
            FightingPassiveEffect
                .method_5566(
                    class_5134.field_49076,
                    class_2960.method_60654("effect.haste"),
                    2.0,
                    class_1322.class_1323.field_6331
                )
                .method_5566(
                    class_5134.field_23721,
                    class_2960.method_60654("effect.strength"),
                    3.0,
                    class_1322.class_1323.field_6328
                )
        )

    // ===== Generic Poison-type Effect =====
    val POISON_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "poison_passive_effect",
        PoisonPassiveEffect
    )

    // ===== Generic Bug-type Effect =====
    val BUG_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "bug_passive_effect",
            BugPassiveEffect
                .method_5566(
                    class_5134.field_47761,
                    class_2960.method_60654("effect.bug"),
                    0.5,
                    class_1322.class_1323.field_6328
                )
        )

    // ===== Generic Electric-type Effect =====
    val ELECTRIC_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "electric_passive_effect",
            ElectricPassiveEffect
                .method_5566(
                    class_5134.field_23719,
                    class_2960.method_60654("effect.speed"),
                    0.4,
                    class_1322.class_1323.field_6330
                )
        )

    // ===== Generic Ground-type Effect =====
    val GROUND_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "ground_passive_effect",
            GroundPassiveEffect
                .method_5566(
                    class_5134.field_49076,
                    class_2960.method_60654("effect.haste"),
                    1.6,
                    class_1322.class_1323.field_6331
                )
                .method_5566(
                    class_5134.field_49077,
                    class_2960.method_60654("generic.safe_fall_distance"),
                    -1.0,
                    class_1322.class_1323.field_6331
                )
        )

    // ===== Generic Rock-type Effect =====
    val ROCK_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "rock_passive_effect",
            RockPassiveEffect
                .method_5566(
                    class_5134.field_49076,
                    class_2960.method_60654("effect.haste"),
                    0.4,
                    class_1322.class_1323.field_6331
                )
                .method_5566(
                    class_5134.field_23718,
                    class_2960.method_60654("generic.knockback_resistance"),
                    100.0,
                    class_1322.class_1323.field_6328
                )
        )

    // ===== Generic Ice-type Effect =====
    val ICE_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "ice_passive_effect",
        IcePassiveEffect
    )

    // ===== Generic Steel-type Effect =====
    val STEEL_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "steel_passive_effect",
        SteelPassiveEffect
    )

    // ===== Generic Psychic-type Effect =====
    val PSYCHIC_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "psychic_passive_effect",
            PsychicPassiveEffect
                .method_5566(
                    class_5134.field_47758,
                    class_2960.method_60654("player.block_interaction_range"),
                    1.0,
                    class_1322.class_1323.field_6328
                )
                .method_5566(
                    class_5134.field_47759,
                    class_2960.method_60654("player.entity_interaction_range"),
                    1.0,
                    class_1322.class_1323.field_6328
                )
        )

    // ===== Generic Ghost-type Effect =====
    val GHOST_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "ghost_passive_effect",
        GhostPassiveEffect
    )

    // ===== Generic Dark-type Effect =====
    val DARK_PASSIVE_EFFECT = registerPassiveTypeEffects(
        "dark_passive_effect",
        DarkPassiveEffect
    )

    // ===== Generic Dragon-type Effect =====
    val DRAGON_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "dragon_passive_effect",
            DragonPassiveEffect
                .method_5566(
                    class_5134.field_23716,
                    class_2960.method_60654("effect:max_health"),
                    0.5,
                    class_1322.class_1323.field_6330
                )
        )

    /**
     * This field builds a fresh CustomMorphEffect with its own single modifier rather than reusing
     * a shared per-type instance. It is not put in PassiveTypeEffects, so effectsFor never returns
     * it. In this file the field itself is the only way to reach it.
     */
    val DRAGON_ATTACK_SPEED_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "dragon_attack_speed_effect",
            CustomMorphEffect(class_4081.field_18271)
                .method_5566(
                    class_5134.field_23723,
                    class_2960.method_60654("cmd.dragon_attack_speed"),
                    0.2,
                    class_1322.class_1323.field_6330
                )
        )

    // ===== Generic Fairy-type Effect =====
    val FAIRY_PASSIVE_EFFECT: class_6880<class_1291> =
        registerPassiveTypeEffects(
            "fairy_passive_effect",
            FairyPassiveEffect
                .method_5566(
                    class_5134.field_23726,
                    class_2960.method_60656("effect.luck"),
                    1.0,
                    class_1322.class_1323.field_6328
                )
        )

    /**
     * This table must stay below every field it lists. Kotlin initializes properties in textual
     * order, so moving it above them would fill the lists with nulls instead of holders. Keys are
     * lowercase because effectsFor lowercases type names before the lookup. Each of the 18 entries
     * currently holds a one-element list. Typing the values as lists lets a type gain more effects
     * without changing effectsFor's signature.
     */
    private val PassiveTypeEffects: Map<String, List<class_6880<class_1291>>> = mapOf(
        "normal" to listOf(NORMAL_PASSIVE_EFFECT),
        "grass" to listOf(GRASS_PASSIVE_EFFECT),
        "fire" to listOf(FIRE_PASSIVE_EFFECT),
        "water" to listOf(WATER_PASSIVE_EFFECT),
        "flying" to listOf(FLYING_PASSIVE_EFFECT),
        "fighting" to listOf(FIGHTING_PASSIVE_EFFECT),
        "poison" to listOf(POISON_PASSIVE_EFFECT),
        "bug" to listOf(BUG_PASSIVE_EFFECT),
        "electric" to listOf(ELECTRIC_PASSIVE_EFFECT),
        "ground" to listOf(GROUND_PASSIVE_EFFECT),
        "rock" to listOf(ROCK_PASSIVE_EFFECT),
        "ice" to listOf(ICE_PASSIVE_EFFECT),
        "steel" to listOf(STEEL_PASSIVE_EFFECT),
        "psychic" to listOf(PSYCHIC_PASSIVE_EFFECT),
        "ghost" to listOf(GHOST_PASSIVE_EFFECT),
        "dark" to listOf(DARK_PASSIVE_EFFECT),
        "dragon" to listOf(DRAGON_PASSIVE_EFFECT),
        "fairy" to listOf(FAIRY_PASSIVE_EFFECT)
    )

    /**
     * The body only logs a message. The real work of calling this is that it is the first access
     * to the object, which runs every registerPassiveTypeEffects initializer above. Calling it
     * again logs again but registers nothing new, because the initializer does not rerun.
     */
    fun register() {
        // This message is written just after the initializer has finished. By the time it appears,
        // all effects above are already registered.
        CobblemonMythicalDungeon.LOGGER.info("Registering Passive morph effects.")
    }

    /**
     * This builds an identifier in the cobblemon-mythical-dungeon namespace from name and
     * registers effect in class_7923.field_41174 under it. For example, "fire_passive_effect"
     * becomes cobblemon-mythical-dungeon:fire_passive_effect. It returns the registry's holder,
     * which is the value the fields and the lookup table store. It is called from property
     * initializers, so it runs during object initialization rather than when register is called
     * explicitly.
     */
    fun registerPassiveTypeEffects(name: String, effect: class_1291): class_6880<class_1291> {
        // The holder comes straight from the registration call, so callers get the registered
        // entry rather than the bare effect object passed in.
        return class_2378.method_47985(
            class_7923.field_41174,
            class_2960.method_60655("cobblemon-mythical-dungeon", name),
            effect
        )
    }

    // A flying secondary type takes precedence over the primary type
    fun effectsFor(species: Species): List<class_6880<class_1291>> {
        // Lowercasing makes the type name match the table's lowercase keys, whatever case the name
        // uses.
        val primary = species.primaryType.name.lowercase()
        // A null secondary type, from a single-typed species, falls through to the else branch, as
        // does any secondary other than flying. For example, a normal/flying species gets the
        // flying list, a water/ground species gets the water list, and a pure fire species gets
        // the fire list. Only one type's list is ever returned, never a merge of both. A name
        // missing from the table yields an empty list rather than null.
        return when (val secondary = species.secondaryType?.name?.lowercase()) {
            "flying" -> PassiveTypeEffects[secondary] ?: emptyList()
            else -> PassiveTypeEffects[primary] ?: emptyList()
        }
    }
}
