/*
 * On the non-field_9236 side, on every 40th value of method_8510, does two independent things. A
 * class_1657 gets method_7344().method_7585(1, 0.8f) when method_8311 holds for the position above
 * it and method_156 is false. Then one random column near the entity is checked, and method_9826
 * runs on any class_2302 found there.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import kotlin.random.Random

import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_2302
import net.minecraft.class_4081

object GrassPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        if (!entity.method_37908().field_9236) {
            if (entity.method_37908().method_8510() % 40L == 0L
                && entity is class_1657
                && entity.method_37908().method_8311(entity.method_24515().method_10084())
                && !entity.method_37908().method_8401().method_156()) {
                entity.method_7344().method_7585(1, 0.8f)
            }
            if (entity.method_37908().method_8510() % 40L == 0L) {
                // nextInt(-2, 3) returns -2 through 2, so the column is one of 25 offsets around
                // method_24515, chosen afresh each time.
                val cropX = Random.nextInt(-2, 3)
                val cropZ = Random.nextInt(-2, 3)
                // Checks offsets 0 and 1 above method_24515, so both levels of the column can be
                // advanced in the same pass.
                for (cropY in 0 until 2) {
                    val cropPos = entity.method_24515().method_10069(cropX, cropY, cropZ)
                    val cropBlock = entity.method_37908().method_8320(cropPos).method_26204()
                    if (cropBlock is class_2302) {
                        // The block state is fetched again for the call rather than reused from
                        // the lookup that found cropBlock.
                        cropBlock.method_9826(
                            entity.method_37908(),
                            cropPos,
                            entity.method_37908().method_8320(cropPos)
                        )
                    }
                }
            }
        }
        return super.method_5572(entity, amplifier)
    }
}
