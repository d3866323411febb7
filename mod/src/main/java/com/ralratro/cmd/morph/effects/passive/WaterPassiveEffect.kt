/*
 * While method_5816 is true, sets the value through method_5855 to 300 and reapplies
 * class_1294.field_5900 for 40 ticks with all three flags false. Once method_5816 turns false
 * nothing refreshes it, so that effect runs out within 40 ticks.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_4081

object WaterPassiveEffect : CustomMorphEffect(class_4081.field_18271) {

    override fun method_5572(entity: class_1309, amplifier: Int): Boolean {
        // while in water: refill air and refresh the hidden effect
        if(entity.method_5816()) {
            entity.method_5855(300)
            entity.method_6092(class_1293(class_1294.field_5900, 40, 0, false, false, false))
        }

        return super.method_5572(entity, amplifier)
    }
}
