/*
 * Gives client code read and write access to the float fields speed, prevSpeed and pos of
 * class_8080; Mixin adds this interface to that class, so callers cast an instance to it.
 */
package com.ralratro.cmd.mixin.client.morph;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_8080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_8080.class)
public interface LimbAnimatorAccessor {
    @Accessor("speed")
    float getSpeed();

    @Accessor("speed")
    void setSpeed(float value);

    @Accessor("prevSpeed")
    float getPrevSpeed();

    @Accessor("prevSpeed")
    void setPrevSpeed(float value);

    @Accessor("pos")
    float getPos();

    @Accessor("pos")
    void setPos(float value);
}
