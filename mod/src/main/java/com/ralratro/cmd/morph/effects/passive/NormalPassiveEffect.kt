/*
 * Declares a CustomMorphEffect of category class_4081.field_18271 that adds nothing to the
 * superclass behaviour.
 */
package com.ralratro.cmd.morph.effects.passive

import com.ralratro.cmd.morph.effects.CustomMorphEffect
import net.minecraft.class_4081

object NormalPassiveEffect : CustomMorphEffect(class_4081.field_18271) {

}
