/*
 * Reads the current and previous stepBobbingAmount floats of class_1309; Mixin adds this interface
 * to that class, so client code casts an instance to it.
 */
package com.ralratro.cmd.mixin.client.morph;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public interface LivingEntityWalkAccessor {
    @Accessor("stepBobbingAmount")
    float getStepBobbingAmount();

    @Accessor("prevStepBobbingAmount")
    float getPrevStepBobbingAmount();
}
