package com.ralratro.cmd.morph.figura

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import org.figuramc.figura.avatar.AvatarManager

/**
 * Compatibility helpers when FiguraMod is installed.
 */
@Environment(EnvType.CLIENT)
object FiguraCompat {
    /** Whether Figura currently has an avatar for this player. */
    fun hasAvatar(player: class_1657): Boolean {
        // Any failure in Figura's lookup counts as no avatar, so the morph renderer still draws
        // for this player.
        return try {
            AvatarManager.getAvatarForPlayer(player.method_5667()) != null
        } catch (e: Exception) {
            false
        }
    }
}
