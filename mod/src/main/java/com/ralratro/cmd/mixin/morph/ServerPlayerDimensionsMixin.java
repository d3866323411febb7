/*
 * Overrides the size a living entity reports for a pose whenever it is a player with morph data in
 * MorphManager, so a morphed player uses the morph's dimensions instead of the normal ones.
 */
package com.ralratro.cmd.mixin.morph;

import com.ralratro.cmd.morph.data.MorphData;
import com.ralratro.cmd.morph.manager.MorphManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1309.class)
public abstract class ServerPlayerDimensionsMixin {

    @Inject(method = "getDimensions", at = @At("HEAD"), cancellable = true)
    private void cmd_getMorphDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        class_1309 self = (class_1309) (Object) this;

        if (self instanceof class_1657 player) {
            MorphData morphData = MorphManager.INSTANCE.getMorphData(player.method_5667());

            if (morphData != null) {
                // Setting the return value at HEAD skips the original computation. The pose is
                // ignored, so a morph keeps one size in every pose, while non-players and
                // unmorphed players fall through unchanged.
                cir.setReturnValue(morphData.getDimensions());
            }
        }
    }
}
