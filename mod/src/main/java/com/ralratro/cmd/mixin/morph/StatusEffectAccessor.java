/*
 * Exposes the status effect class's attributeModifiers map, keyed by attribute entry, so other
 * code can read it through this interface.
 */
package com.ralratro.cmd.mixin.morph;

import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1320;
import net.minecraft.class_6880;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1291.class)
public interface StatusEffectAccessor {
    @Accessor("attributeModifiers")
    Map<class_6880<class_1320>, class_1291.class_8634> getAttributeModifiers();
}
