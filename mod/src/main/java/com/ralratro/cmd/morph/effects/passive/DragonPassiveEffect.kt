/*
 * Stacks DRAGON_ATTACK_SPEED_EFFECT one level per episode of field_6235 above zero, up to a cap,
 * refreshing it for 200 each time. On the non-field_9236 side it also makes a method_43128 call
 * whose pitch follows the level. conditionFlag latches each episode so it counts once, and clears
 * only when field_6235 drops to zero or below.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import com.ralratro.cmd.morph.effects.MorphPassiveEffects

import net.minecraft.class_1293
import net.minecraft.class_1309
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_4081

object DragonPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        if (!entity.conditionFlag && entity.field_6235 > 0) {
            val amplifierCap = 4
            // With no current instance the -1 default makes the first level 0. From level 3 or 4
            // the next level is 4, so the stack stops at amplifierCap.
            val oldAmplifierValue = entity.method_6112(MorphPassiveEffects.DRAGON_ATTACK_SPEED_EFFECT)?.method_5578() ?: -1
            val newAmplifierValue = (oldAmplifierValue + 1).coerceAtMost(amplifierCap)
            entity.method_6092(class_1293(MorphPassiveEffects.DRAGON_ATTACK_SPEED_EFFECT,
                200, newAmplifierValue,
                false, false, true
            ))
            if (!entity.method_37908().field_9236)
                // The pitch rises by a tenth per level: level 0 gives 1.6 and level 4 gives 2.0.
                entity.method_37908().method_43128(
                    null,
                    entity.method_23317(), entity.method_23318(), entity.method_23321(),
                    class_3417.field_15013,
                    class_3419.field_15248, 0.7f,
                    1.6f + newAmplifierValue.toFloat() / 10
                )
            // Without this latch the level would climb on every call while field_6235 stays
            // positive, instead of once per episode.
            entity.conditionFlag = true
        } else if (entity.conditionFlag && entity.field_6235 <= 0) {
            entity.conditionFlag = false
        }
        return super.method_5572(entity, amplifier)
    }
}
