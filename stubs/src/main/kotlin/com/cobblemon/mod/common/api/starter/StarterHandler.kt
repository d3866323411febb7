// Stand-in for Cobblemon's StarterHandler: what Cobblemon asks when a player chooses a starter.
package com.cobblemon.mod.common.api.starter

import com.cobblemon.mod.common.config.starter.StarterCategory
import net.minecraft.class_3222

interface StarterHandler {
    fun getStarterList(player: class_3222): List<StarterCategory>

    fun requestStarterChoice(player: class_3222)

    fun chooseStarter(player: class_3222, categoryName: String, index: Int)
}
