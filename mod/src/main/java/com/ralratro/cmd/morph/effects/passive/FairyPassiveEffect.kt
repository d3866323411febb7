/*
 * Only for a class_3222 entity, and only on every 30th value of method_8510: applies
 * method_6025(1f) to each entry of method_18456 in the world whose method_5739 distance to the
 * entity is under 10.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect

import net.minecraft.class_1309
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_4081

object FairyPassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        val regenRange = 10
        if (entity is class_3222) {
            if (entity.method_37908().method_8510() % 30L == 0L) {
                val playersInArea = (entity.method_37908() as class_3218).method_18456().filter { it.method_5739(entity) < regenRange }.toMutableList()
                // The entity itself is in the list at distance 0, so a size above 1 means at least
                // one other entry is in range. A lone entity gets nothing.
                if (playersInArea.size > 1) {
                    playersInArea.forEach {
                        it.method_6025(1f)
                    }
                }
            }
        }
        return super.method_5572(entity, amplifier)
    }
}
