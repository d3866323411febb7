/*
 * Each call reapplies class_1294.field_5925 with length 220 and level 0, removes
 * class_1294.field_38092 if present, and then defers to the base class.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_4081

object DarkPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        // The three flags are false, false, true, and the instance is rebuilt on every call rather
        // than applied once.
        entity.method_6092(class_1293(class_1294.field_5925, 220, 0, false, false, true))
        if (entity.method_6059(class_1294.field_38092))
            entity.method_6016(class_1294.field_38092)
        return super.method_5572(entity, amplifier)
    }
}
