/*
 * Debug output for morph passive effects. printEffects picks one attribute from the first passive
 * effect the player holds and passes it to printAttributes, which reads that attribute's current
 * value on the player and sends it back as an "id = value" message. The object keeps no state.
 */
package com.ralratro.cmd.morph.debug

import com.ralratro.cmd.morph.effects.MorphPassiveEffects
import net.minecraft.class_1320
import net.minecraft.class_1657
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_5134
import net.minecraft.class_6880
import net.minecraft.class_7923

object MorphEffectsDebug {
    fun printAttributes(player: class_1657, attribute: class_6880<class_1320>) {
        val attrValue: Double = player.method_45325(attribute)
        // The id comes from a registry lookup and is nullable, so an unregistered attribute prints
        // as "null = value".
        val attrId: class_2960? = class_7923.field_41190.method_10221(attribute.comp_349())
        player.method_7353(class_2561.method_43470("$attrId = $attrValue"), true)
    }

    // Shows the attribute affected by the first passive effect the player has
    fun printEffects(player: class_1657) {
        val attr: class_6880<class_1320>
        // The checks run in this fixed order and the first match wins, so a player with both the
        // water and ground effects gets field_23719. Water and electric share one attribute, and
        // ground, rock and fighting share another.
        if (player.method_6059(MorphPassiveEffects.WATER_PASSIVE_EFFECT)) {
            attr = class_5134.field_23719
        } else if (player.method_6059(MorphPassiveEffects.ELECTRIC_PASSIVE_EFFECT)) {
            attr = class_5134.field_23719
        } else if (player.method_6059(MorphPassiveEffects.GROUND_PASSIVE_EFFECT)) {
            attr = class_5134.field_49076
        } else if (player.method_6059(MorphPassiveEffects.ROCK_PASSIVE_EFFECT)) {
            attr = class_5134.field_49076
        } else if (player.method_6059(MorphPassiveEffects.FIGHTING_PASSIVE_EFFECT)) {
            attr = class_5134.field_49076
        } else if (player.method_6059(MorphPassiveEffects.BUG_PASSIVE_EFFECT)) {
            attr = class_5134.field_47761
        } else if (player.method_6059(MorphPassiveEffects.PSYCHIC_PASSIVE_EFFECT)) {
                attr = class_5134.field_47759
        } else {
            return
        }
        printAttributes(player, attr)
    }
}
