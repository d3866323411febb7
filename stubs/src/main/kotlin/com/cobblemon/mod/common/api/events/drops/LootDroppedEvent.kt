// Stand-in for Cobblemon's LootDroppedEvent: what a defeated entity is about to drop; what is left in [drops] falls
// into the world.
package com.cobblemon.mod.common.api.events.drops

import net.minecraft.class_1309
import net.minecraft.class_1799

class LootDroppedEvent(
    val entity: class_1309?,
    val drops: MutableList<class_1799>
)
