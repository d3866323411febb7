/*
 * Replaces the shadow radius passed into the dispatcher's renderShadow with a radius looked up for
 * a morphed player. Other entities, and players without a stored radius, keep the radius they were
 * given.
 */
package com.ralratro.cmd.mixin.client.morph;

import com.ralratro.cmd.morph.figura.MorphCompatCheck;
import com.ralratro.cmd.morph.render.MorphShadowHelper;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_4538;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Environment(EnvType.CLIENT)
@Mixin(class_898.class)
public class EntityRenderDispatcherMixin {

    /**
     * ordinal 2 with argsOnly picks the third float argument, which comes after opacity and
     * tickDelta in this signature and is the radius.
     */
    @ModifyVariable(method = "renderShadow", at = @At("HEAD"), ordinal = 2, argsOnly = true)
    private static float cmd_modifyMorphShadowRadius(float radius, class_4587 matrices, class_4597 vertexConsumers, class_1297 entity, float opacity, float tickDelta, class_4538 world) {
        if (entity instanceof class_1657 player) {
            // Players that the compatibility check hands back to their normal renderer keep their
            // own shadow.
            if (MorphCompatCheck.INSTANCE.skipMorphRenderer(player)) {
                return radius;
            }
            Float morphRadius = MorphShadowHelper.INSTANCE.getShadowRadius(player.method_5667());
            if (morphRadius != null) return morphRadius;
        }
        return radius;
    }
}
