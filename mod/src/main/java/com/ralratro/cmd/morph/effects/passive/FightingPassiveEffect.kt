/*
 * Off the field_9236 side, toggles an attribute modifier on class_5134.field_49076 while the
 * entity is a class_1657 whose method_6047 stack is empty. conditionFlag holds the last state, so
 * turnOnAttributeModifier and turnOffAttributeModifier, each paired with its own method_43128 cue,
 * run only when that state changes. method_5562 separately switches the modifier on at level 0
 * when the container's own conditionFlag is clear.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_4081
import net.minecraft.class_5131
import net.minecraft.class_5134

object FightingPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        if (!entity.method_37908().field_9236) {
            // Any entity that is not a class_1657 counts as false. A flag left true is therefore
            // switched off on the next call.
            val condition = entity is class_1657
                    && entity.method_6047().method_7960()
            if (!entity.conditionFlag && condition) {
                // Uses the effect's amplifier as the level, whereas method_5562 passes 0.
                turnOnAttributeModifier(
                    entity.method_6127(),
                    class_5134.field_49076,
                    amplifier
                )
                if (!entity.method_37908().field_9236)
                    entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23318(), entity.method_23321(), class_3417.field_17604, class_3419.field_15248, 0.4f, 2.0f)
                entity.conditionFlag = true
            } else if (entity.conditionFlag && !condition) {
                // Reached only after a prior switch-on, so each removal pairs with one earlier
                // turnOnAttributeModifier.
                turnOffAttributeModifier(entity.method_6127(), class_5134.field_49076)
                if (!entity.method_37908().field_9236)
                    entity.method_37908().method_43128(
                        null,
                        entity.method_23317(), entity.method_23318(), entity.method_23321(),
                        class_3417.field_17603,
                        class_3419.field_15248, 0.4f, 2.0f
                    )
                entity.conditionFlag = false
            }
        }
        return super.method_5572(entity, amplifier)
    }

    /**
     * Reads conditionFlag on the attribute container, a value separate from the entity's
     * conditionFlag that method_5572 tests.
     */
    override fun method_5562(attributeContainer: class_5131) {
        if (!attributeContainer.conditionFlag)
            turnOnAttributeModifier(attributeContainer, class_5134.field_49076, 0)
        super.method_5562(attributeContainer)
    }
}
