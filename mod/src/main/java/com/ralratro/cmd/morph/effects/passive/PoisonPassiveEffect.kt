/*
 * Each tick removes active effects whose type fails method_5573, then briefly after method_6083
 * applies class_1294.field_5899 to method_6052.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_4081

object PoisonPassiveEffect : CustomMorphEffect(class_4081.field_18271) {

    override fun method_5572(entity: class_1309, amplifier: Int): Boolean {
        // remove every effect that is not beneficial
        entity.method_6026().toList().forEach { if(!it.method_5579().comp_349().method_5573()) entity.method_6016(it.method_5579()) }
        // right after being hit, poison the attacker
        if(entity.field_6012 - entity.method_6083() < 3) {
            entity.method_6052()?.method_6092(class_1293(class_1294.field_5899, 145, 0))
        }

        return super.method_5572(entity, amplifier)
    }
}
