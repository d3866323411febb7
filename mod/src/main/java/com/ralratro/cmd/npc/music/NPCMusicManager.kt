/*
 * Keeps at most one NPC theme loop playing on the client. Each setSound call starts a 40-tick
 * fade-out on the current loop and, unless the id is empty, starts a new loop that fades in over
 * 40 ticks.
 */
package com.ralratro.cmd.npc.music

import com.ralratro.cmd.quiz.manager.FadingLoopSound
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3414

@Environment(EnvType.CLIENT)
object NPCMusicManager {
    private val client: class_310 = class_310.method_1551()
    private var loopSound: FadingLoopSound? = null

    fun setSound(sound: String) {
        loopSound?.startFadeOut(40)
        // The reference is dropped before the empty check, so an empty id leaves nothing held and
        // the old loop simply fades away.
        loopSound = null

        if (sound.isEmpty()) return

        val soundEvent = class_3414.method_47908(class_2960.method_60654(sound))
        val nextSound = FadingLoopSound(soundEvent, 40)
        loopSound = nextSound
        client.method_1483().method_4873(nextSound)
    }
}
