package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import java.util.concurrent.ConcurrentHashMap

/**
 * Portrait textures of the bounty papers, by portrait key, cached until the board changes.
 */
@Environment(EnvType.CLIENT)
object PalettizedPortraitCache {

    private val portraits = ConcurrentHashMap<String, class_2960>()

    fun getPalettizedPortrait(key: String): class_2960? {
        // Blank keys return null and are never stored in the cache.
        if (key.isBlank()) return null
        return portraits.getOrPut(key) {
            // Only the path is lowercased, not the map key, so "Foo" and "foo" point to the same
            // file but are held as two entries.
            class_2960.method_60655("cobblemon-mythical-dungeon", "textures/gui/bounty/portraits/${key.lowercase()}.png")
        }
    }

    @JvmStatic
    fun clearCache() {
        portraits.clear()
    }
}
