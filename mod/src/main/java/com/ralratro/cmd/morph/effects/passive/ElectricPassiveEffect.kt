/*
 * Each call picks a level for turnOnAttributeModifier on class_5134.field_23719 from two world
 * checks, and removes class_1294.field_5909 from the entity if it has it.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_4081
import net.minecraft.class_5134

object ElectricPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        // method_8546 is tested first, so when both checks hold the level is 2. With neither it is
        // 0, which still goes through turnOnAttributeModifier.
        val speedAmplifier = when {
            entity.method_37908().method_8546() -> 2
            entity.method_37908().method_8419() -> 1
            else -> 0
        }
        turnOnAttributeModifier(entity.method_6127(), class_5134.field_23719, speedAmplifier)
        if (entity.method_6059(class_1294.field_5909))
            entity.method_6016(class_1294.field_5909)
        return super.method_5572(entity, amplifier)
    }
}
