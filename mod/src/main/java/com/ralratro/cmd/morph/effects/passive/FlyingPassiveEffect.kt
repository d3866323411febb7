/*
 * While field_6250 exceeds 0.1, method_24828 is false and isSubmerged is false, the entity's
 * horizontal velocity is blended toward a heading taken from method_36454, turned 40 degrees
 * either way by field_6212. Separately, whenever method_5715 is false and the vertical velocity is
 * negative, that component is cut to 70% and field_6017 is reset to 0.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import com.cobblemon.mod.common.util.isSubmerged
import com.cobblemon.mod.common.util.math.geometry.toRadians

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1309
import net.minecraft.class_243
import net.minecraft.class_4081
import net.minecraft.class_5134

object FlyingPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        if (entity.field_6250 > 0.1 && !entity.method_24828() && !entity.isSubmerged) {
            // A positive field_6212 turns the heading by -40 degrees and a negative one by +40.
            // Zero keeps it straight.
            val strafeAngle: Int = when {
                entity.field_6212 > 0 -> -40
                entity.field_6212 < 0 -> 40
                else -> 0
            }
            // The 90 offset is added to method_36454 before cos and sin. The vector's length is
            // the field_23719 value divided by 0.4317, so a value of 0.4317 gives length 1.
            val lookXZ = class_243(
                cos((entity.method_36454() + 90 + strafeAngle).toRadians()),
                0.0,
                sin((entity.method_36454() + 90 + strafeAngle).toRadians())
            ).method_1021(
                entity.method_6127().method_26852(class_5134.field_23719) / 0.4317
            )
            val oldMobilityFactor = 0.8
            val newMobilityFactor = 0.25
            // Keeps 0.8 of the old horizontal velocity and adds 0.25 of lookXZ. Repeated each call
            // with a steady lookXZ of length 1, the speed tends toward 0.25/(1-0.8) = 1.25.
            entity.method_18800(
                entity.method_18798().field_1352 * oldMobilityFactor + lookXZ.field_1352 * newMobilityFactor,
                entity.method_18798().field_1351,
                entity.method_18798().field_1350 * oldMobilityFactor + lookXZ.field_1350 * newMobilityFactor
            )
        }
        if (!entity.method_5715()
            && entity.method_18798().field_1351 < 0.0) {
            // Each call multiplies a downward component by 0.7, so -1.0 becomes -0.7, then -0.49
            // if nothing else changes it.
            val fallSpeedReduction = 0.7
            entity.method_18800(
                entity.method_18798().field_1352,
                entity.method_18798().field_1351 * fallSpeedReduction,
                entity.method_18798().field_1350
            )
            entity.field_6017 = 0f
        }
        return super.method_5572(entity, amplifier)
    }
}
