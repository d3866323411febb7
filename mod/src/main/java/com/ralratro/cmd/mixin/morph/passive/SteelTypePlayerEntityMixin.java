/*
 * Makes a player with the steel passive effect invulnerable to damage sources that carry the
 * class_8103.field_42247 tag.
 */
package com.ralratro.cmd.mixin.morph.passive;

import com.ralratro.cmd.morph.effects.MorphPassiveEffects;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class SteelTypePlayerEntityMixin extends class_1309 {
    protected SteelTypePlayerEntityMixin(class_1299<? extends class_1309> entityType, class_1937 world) {
        super(entityType, world);
    }

    /**
     * Injecting at RETURN and OR-ing with the result of the original check keeps every
     * invulnerability that check already granted; the effect can only add to it.
     */
    @Inject(method = "isInvulnerableTo", at = @At(value = "RETURN"), cancellable = true)
    private void isInvulnerableTo(class_1282 source, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657) (Object) this;
        // Sources outside the tag return the original value unchanged.
        if (source.method_48789(class_8103.field_42247)) {
            cir.setReturnValue(cir.getReturnValue() || player.method_6059(MorphPassiveEffects.INSTANCE.getSTEEL_PASSIVE_EFFECT()));
        }
    }
}
