/*
 * Each call resets method_20803 to 0 and reapplies class_1294.field_5918 for 40. On the
 * non-field_9236 side it also manages one furnace at a time through targetBlockPos. A tracked
 * furnace within 2 on every axis keeps an EMBER in slot 1 while slot 0 holds items. When slot 0
 * empties, or the position fails the block or distance test, the EMBER is removed and the target
 * is cleared. With no target, every 10th tick a scan around the entity adopts the first suitable
 * furnace.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.items.CmdItems
import com.ralratro.cmd.morph.effects.CustomMorphEffect

import kotlin.math.abs

import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1309
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2363
import net.minecraft.class_2609
import net.minecraft.class_4081

object FirePassiveEffect : CustomMorphEffect(class_4081.field_18271) {
    override fun method_5572(
        entity: class_1309,
        amplifier: Int
    ): Boolean {
        entity.method_20803(0)
        entity.method_6092(class_1293(class_1294.field_5918,
            40, 0,
            false, false, false))
        val furnaceDist = 2
        if (!entity.method_37908().field_9236) {
            if (entity.targetBlockPos != null) {
                // The distance test is per axis, not Euclidean. A furnace 2 away on all three axes
                // still passes, while one 3 away on any single axis fails.
                if (entity.method_37908().method_8320(entity.targetBlockPos).method_26204() is class_2363
                    && abs(entity.method_24515().method_10263() - entity.targetBlockPos!!.method_10263()) <= furnaceDist
                    && abs(entity.method_24515().method_10264() - entity.targetBlockPos!!.method_10264()) <= furnaceDist
                    && abs(entity.method_24515().method_10260() - entity.targetBlockPos!!.method_10260()) <= furnaceDist) {
                    val furnace = (entity.method_37908().method_8321(entity.targetBlockPos) as class_2609)
                    // Only an EMBER in slot 1 is cleared, so any other item there stays. The
                    // target is dropped either way.
                    if (furnace.method_5438(0).method_7960()) {
                        if (furnace.method_5438(1).method_7909() == CmdItems.EMBER)
                            furnace.method_5447(1, class_1799.field_8037)
                        entity.targetBlockPos = null
                    } else if (furnace.method_5438(1).method_7960()) {
                        furnace.method_5447(1, class_1799(CmdItems.EMBER))
                    }
                } else {
                    // The nullable cast lets a missing block entity pass as null, which skips the
                    // cleanup so that only the target is cleared.
                    val furnace = entity.method_37908().method_8321(entity.targetBlockPos) as class_2609?
                    val fuel = furnace?.method_5438(1)
                    val fuelItem = fuel?.method_7909()
                    if (fuelItem == CmdItems.EMBER)
                        furnace?.method_5447(1, class_1799.field_8037)
                    entity.targetBlockPos = null
                }
            }
        // Runs in the same call right after a target is cleared, so on a 10th tick a replacement
        // can be picked at once. Offsets -2 through 2 on each axis give 125 positions, with x
        // outermost.
        if (entity.targetBlockPos == null && entity.method_37908().method_8510() % 10 == 0L) {
                search@ for (x in -2 until 3) {
                    for (y in -2 until 3) {
                        for (z in -2 until 3) {
                            val furnacePos = class_2338(
                                entity.method_24515().method_10263() + x,
                                entity.method_24515().method_10264() + y,
                                entity.method_24515().method_10260() + z
                            )
                            if (entity.method_37908().method_8320(furnacePos).method_26204() is class_2363) {
                                val furnace =
                                    (entity.method_37908().method_8321(furnacePos) as class_2609)
                                // Same rule as the keep-alive branch: slot 1 empty and slot 0
                                // occupied, so the EMBER never displaces existing fuel. The
                                // labelled break stops at the first match.
                                if (furnace.method_5438(1).method_7960() && !furnace.method_5438(0).method_7960()) {
                                    furnace.method_5447(1, class_1799(CmdItems.EMBER))
                                    entity.targetBlockPos = furnacePos
                                    break@search
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.method_5572(entity, amplifier)
    }
}
