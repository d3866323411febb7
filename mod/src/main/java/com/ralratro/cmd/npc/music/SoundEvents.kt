/*
 * Builds the typing sound event from a fixed id and registers it in the registry under that same
 * id; register must run before UI_TYPING is read, or the lateinit access throws.
 */
package com.ralratro.cmd.npc.music

import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_7923

object SoundEvents {
    private val UI_TYPING_ID: class_2960 = class_2960.method_60655("cobblemon-mythical-dungeon", "ui_typing")

    lateinit var UI_TYPING: class_3414
        private set

    fun register() {
        UI_TYPING = class_3414.method_47908(UI_TYPING_ID)
        class_2378.method_10230(class_7923.field_41172, UI_TYPING_ID, UI_TYPING)
    }
}
