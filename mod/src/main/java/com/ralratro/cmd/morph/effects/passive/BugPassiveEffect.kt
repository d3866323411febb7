/*
 * When field_5976 is set, each call replaces the middle component of the vector from method_18798
 * with 0.2, scales the vector, writes it back through method_18799 and returns true without
 * calling the base class.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import net.minecraft.class_1309
import net.minecraft.class_243
import net.minecraft.class_4081

object BugPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        if (entity.field_5976) {
            val initialVector = entity.method_18798()
            val climbVector = class_243(
                initialVector.field_1352,
                0.2,
                initialVector.field_1350
            )
            // Scaling by 0.95 applies to all three components. For example, a kept first component
            // of 0.1 becomes 0.095, and the 0.2 becomes 0.19.
            entity.method_18799(climbVector.method_1021(0.95))
            return true
        }
        return super.method_5572(entity, amplifier)
    }
}
