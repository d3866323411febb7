package com.ralratro.cmd.mixin.client.morph;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for LivingEntity fields that need to be synced for smooth morph rendering.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public interface LivingEntityAccessor {

    /**
     * Setters only: head and body yaw of class_1309 can be written through this interface but not
     * read.
     */
    @Accessor("headYaw")
    void setHeadYaw(float headYaw);

    @Accessor("bodyYaw")
    void setBodyYaw(float bodyYaw);
}
