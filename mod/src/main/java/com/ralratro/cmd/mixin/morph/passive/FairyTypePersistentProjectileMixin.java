/*
 * Raises the damage a persistent projectile deals on entity hit by 40 percent when it is a
 * class_1667 and its owner has the fairy passive effect.
 */
package com.ralratro.cmd.mixin.morph.passive;

import com.ralratro.cmd.morph.effects.MorphPassiveEffects;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1667;
import net.minecraft.class_1676;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_1665.class)
public abstract class FairyTypePersistentProjectileMixin extends class_1676 {
    public FairyTypePersistentProjectileMixin(class_1299<? extends class_1676> entityType, class_1937 world) {
        super(entityType, world);
    }
    @SuppressWarnings("ConstantConditions")
    @ModifyVariable(method = "onEntityHit", at = @At(value = "STORE"), ordinal = 0)
    private double injected(double damage) {
        class_1665 entity = (class_1665) (Object) this;
        class_1309 livingEntity = (class_1309) method_24921();
        if (livingEntity != null && entity instanceof class_1667 && livingEntity.method_6059(MorphPassiveEffects.INSTANCE.getFAIRY_PASSIVE_EFFECT())) {
            // For example, a stored damage of 6.0 becomes 8.4.
            double ARROW_DAMAGE_MULTIPLIER = 1.4;
            return damage * ARROW_DAMAGE_MULTIPLIER;
        } else {
            return damage;
        }
    }
}
