/*
 * For a class_1657 only, copies method_5715 into method_5875 on every tick and, while it is true,
 * zeroes the vertical velocity and field_6017. conditionFlag stores the previous value, so the
 * sound and the log line fire once per transition. The sounds play only when field_9236 is false,
 * whereas the flag update and the logging run on both values.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.ralratro.cmd.morph.effects.CustomMorphEffect
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_4081

object PsychicPassiveEffect : CustomMorphEffect(class_4081.field_18271) {

    override fun method_5572(entity: class_1309, amplifier: Int): Boolean {
        if(entity is class_1657) {
            val condition = entity.method_5715()
            entity.method_5875(condition)

            if(!entity.conditionFlag && condition) {
                if(!entity.method_37908().field_9236) entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15155, class_3419.field_15248, 0.7f, 2f)
                entity.conditionFlag = true
                // The log line includes field_9236, which shows which side handled the transition.
                CobblemonMythicalDungeon.LOGGER.info("ON! -- ${entity.method_37908().field_9236}")
            } else if(entity.conditionFlag && !condition) {
                if(!entity.method_37908().field_9236) entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_15210, class_3419.field_15248, 0.7f, 2f)
                entity.conditionFlag = false
                CobblemonMythicalDungeon.LOGGER.info("OFF! -- ${entity.method_37908().field_9236}")
            }

            if(condition) {
                // Keeps field_1352 and field_1350 and sets only the middle component to 0.0, so
                // (0.3, -0.8, 0.1) becomes (0.3, 0.0, 0.1).
                entity.method_18800(entity.method_18798().field_1352, 0.0, entity.method_18798().field_1350)
                entity.field_6017 = 0f
            }
        }

        return super.method_5572(entity, amplifier)
    }
}
