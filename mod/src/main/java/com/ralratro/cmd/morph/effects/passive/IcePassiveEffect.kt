/*
 * Applies the shared frostWalkerEffect near an entity with this effect, but only on ticks where
 * method_8510 is a multiple of 7 or the vertical velocity field_1351 is below -0.2. Before
 * applying, it climbs from just under the entity's predicted position until the spot above it
 * fails the loop test, and targets that spot. Nothing runs while method_5715 or method_5799 is
 * true, or when field_9236 is true.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import com.cobblemon.mod.common.util.toBlockPos
import java.util.Optional
import net.minecraft.class_1309
import net.minecraft.class_2246
import net.minecraft.class_2382
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3481
import net.minecraft.class_3612
import net.minecraft.class_4081
import net.minecraft.class_4651
import net.minecraft.class_5712
import net.minecraft.class_6646
import net.minecraft.class_9704
import net.minecraft.class_9730

object IcePassiveEffect : CustomMorphEffect(class_4081.field_18271) {

    /**
     * Built once and reused for every entity and tick; its predicate list, the
     * class_2246.field_10110 block provider and the event in the last Optional are fixed here.
     */
    val frostWalkerEffect: class_9730 = class_9730(
        class_9704.class_9705(class_9704.method_60187(3.0f, 1.0f), 0.0f, 16.0f),
        class_9704.method_60186(1.0f),
        class_2382(0, -1, 0),
        Optional.of(class_6646.method_38880(listOf(
            class_6646.method_39908(class_2382(0, 1, 0), class_3481.field_51989),
            class_6646.method_43290(class_2246.field_10382),
            class_6646.method_43291(class_3612.field_15910),
            class_6646.method_60285()
        ))),
        class_4651.method_38432(class_2246.field_10110),
        Optional.of(class_5712.field_28164)
    )

    override fun method_5572(entity: class_1309, amplifier: Int): Boolean {
        if(!entity.method_5715() && !entity.method_5799() && !entity.method_37908().field_9236) {
            // ever so often, every 7 ticks, OR if the entity is falling then freeze water.
            if(entity.method_37908().method_8510() % 7 == 0L || entity.method_18798().field_1351 < -0.2) {
                // Starts one block below the entity, shifted by this tick's vertical velocity: y
                // 64.0 with velocity -0.5 gives 62.5.
                var currentPos = class_243(entity.method_23317(), entity.method_23318()-1 + entity.method_18798().field_1351, entity.method_23321())
                // Steps up one block while method_24794 holds for the position from method_10084
                // and that position's state is not the default state of class_2246.field_10124;
                // the loop ends at the first position failing either test.
                while(entity.method_37908().method_24794(currentPos.toBlockPos().method_10084()) && entity.method_37908().method_8320(currentPos.toBlockPos().method_10084()) != class_2246.field_10124.method_9564()) {
                    currentPos = currentPos.method_1031(0.0, 1.0, 0.0)
                }

                val world = entity.method_37908()
                // The cast to class_3218 relies on this code running only in the branch where
                // field_9236 is false.
                this.frostWalkerEffect.method_60220(world as class_3218, 1, null, entity, currentPos.method_1031(0.0, 1.0, 0.0))
            }
        }

        return super.method_5572(entity, amplifier)
    }
}
