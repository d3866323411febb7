package com.ralratro.cmd.mixin.client.morph;

import com.ralratro.cmd.morph.render.MorphRenderManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_1309.class)
public abstract class ClientPlayerDimensionsMixin {

    /**
     * Override entity dimensions for players with active morphs.
     * This makes the hitbox match the morphed Pokemon's size.
     * Dimensions are only overridden when the player's UUID has morph dimensions registered.
     */
    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void cmd_getClientMorphDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        // The mixin class is not a class_1309 to the compiler, so the cast has to go through
        // Object.
        class_1309 self = (class_1309)(Object) this;

        // Non-players, and worlds where field_9236 is false, keep the original getDimensions
        // result.
        if (!(self instanceof class_1657 player) || !self.method_37908().field_9236) {
            return;
        }

        // Check if this player is actively morphing (uses cached data)
        class_4048 morphDimensions = MorphRenderManager.INSTANCE.getMorphDimensions(player.method_5667());
        // The pose is never consulted, so a morphed player gets the same dimensions in every pose.
        // Null lets the original computation run.
        if (morphDimensions != null) {
            // Override with the morph's dimensions
            cir.setReturnValue(morphDimensions);
        }
    }
}
