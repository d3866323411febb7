/*
 * Registers the EMBER item under the cobblemon-mythical-dungeon namespace and adds it as furnace
 * fuel; EMBER is registered when the object is first touched, which register() or registerFuels()
 * triggers.
 */
package com.ralratro.cmd.items

import com.ralratro.cmd.CobblemonMythicalDungeon

import net.fabricmc.fabric.api.registry.FuelRegistry
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923

object CmdItems {
    val EMBER: class_1792 = registerItem("ember", class_1792(class_1792.class_1793()))

    fun registerItem(name: String, item: class_1792): class_1792 {
        return class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("cobblemon-mythical-dungeon", name),
            item,
        )
    }

    fun registerFuels() {
        // FuelRegistry takes burn time in ticks, so EMBER burns for 5 ticks.
        FuelRegistry.INSTANCE.add(EMBER, 5)
    }
    
    fun register() {
        CobblemonMythicalDungeon.LOGGER.info("Registering Items.")
    }
}
