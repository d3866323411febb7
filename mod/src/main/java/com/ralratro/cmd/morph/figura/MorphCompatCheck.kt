package com.ralratro.cmd.morph.figura

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1657

/**
 * Checks if Figura compatibility should be enabled before any Figura code runs.
 */
@Environment(EnvType.CLIENT)
object MorphCompatCheck {
    /**
     * Looked up once on first use and cached.
     */
    private val figuraLoaded: Boolean by lazy {
        FabricLoader.getInstance().isModLoaded("figura")
    }

    /**
     * When true, skip the morph renderer because Figura has an avatar for this player.
     */
    fun skipMorphRenderer(player: class_1657): Boolean {
        // FiguraCompat is only reached when Figura is loaded, so its classes are never needed
        // otherwise.
        if (!figuraLoaded) return false
        return FiguraCompat.hasAvatar(player)
    }
}
