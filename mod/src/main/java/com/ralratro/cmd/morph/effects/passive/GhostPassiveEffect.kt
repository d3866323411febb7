/*
 * For a class_1657, each call sets method_5648 to the current method_5715. For any entity, while
 * field_6012 is under 3 past method_6083, it applies class_1294.field_5920 for 110 at level 1 to
 * whatever method_6052 returns, if anything.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_4081

object GhostPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        if (entity is class_1657) {
            entity.method_5648(entity.method_5715())
        }
        // The window covers three values of field_6012, so the effect is reapplied on each of
        // those calls.
        if (entity.field_6012 - entity.method_6083() < 3) {
            entity.method_6052()?.method_6092(class_1293(class_1294.field_5920, 110, 1))
        }
        return super.method_5572(entity, amplifier)
    }
}
