/*
 * Each call reapplies class_1294.field_5907 for 40 ticks at amplifier 0 with all three boolean
 * flags false, so the effect lasts only as long as these calls keep coming.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_4081

object SteelPassiveEffect : CustomMorphEffect(class_4081.field_18271) {

    override fun method_5572(entity: class_1309, amplifier: Int): Boolean {
        entity.method_6092(class_1293(class_1294.field_5907, 40, 0, false, false, false))

        return super.method_5572(entity, amplifier)
    }
}
