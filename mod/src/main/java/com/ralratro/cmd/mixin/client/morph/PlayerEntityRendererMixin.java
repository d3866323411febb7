/*
 * Swaps a player's normal render for the render of a Pokémon entity when MorphRenderManager holds
 * one for that player's id. On each call, before the Pokémon renderer draws it, updateMorphState
 * copies the synced pose, movement flags, position, rotations, limb animation and a few visual
 * states from the player onto that entity, so the entity follows the player. The shadow radius is
 * prepared under the same id for the renderShadow hook in EntityRenderDispatcherMixin to look up.
 */
package com.ralratro.cmd.mixin.client.morph;

import com.ralratro.cmd.morph.figura.MorphCompatCheck;
import com.ralratro.cmd.morph.render.MorphRenderManager;
import com.ralratro.cmd.morph.render.MorphShadowHelper;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_898;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public class PlayerEntityRendererMixin {

    @Inject(method = "render(Lnet/minecraft/client/network/AbstractClientPlayerEntity;FFLnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V", at = @At("HEAD"), cancellable = true)
    private void cmd_onRenderPlayer(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        // Players with no stored morph entity fall through to the normal player render.
        PokemonEntity morphEntity = MorphRenderManager.INSTANCE.getMorphEntity(player.method_5667());
        if (morphEntity != null) {
            // The compatibility check runs before the cancel, so a skipped player is drawn by the
            // normal renderer even though a morph exists.
            if (MorphCompatCheck.INSTANCE.skipMorphRenderer(player)) return;
            MorphShadowHelper.INSTANCE.prepareShadowRadius(player.method_5667(), morphEntity);
            // Cancelling at HEAD stops the player model from also being drawn under the Pokémon.
            ci.cancel();
            renderMorph(morphEntity, player, tickDelta, matrices, vertexConsumers, light);
        }
    }

    @Unique
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderMorph(PokemonEntity morphEntity, class_742 sourcePlayer, float partialTicks, class_4587 matrixStack, class_4597 vertexConsumers, int light) {
        // State is updated first so the renderer sees this call's position and pose.
        updateMorphState(morphEntity, sourcePlayer);

        class_310 client = class_310.method_1551();
        class_898 dispatcher = client.method_1561();
        class_922<PokemonEntity, ?> pokemonRenderer = (class_922) dispatcher.method_3953(morphEntity);
        // The yaw passed to the draw call is built from two of the player's head-rotation fields,
        // weighted by partialTicks.
        float headYaw = class_3532.method_16439(partialTicks, sourcePlayer.field_6259, sourcePlayer.field_6241);

        // A dispatcher flag is turned off only around the Pokémon render call and turned back on
        // right after it.
        dispatcher.method_3948(false);

        pokemonRenderer.method_4054(morphEntity, headYaw, partialTicks, matrixStack, vertexConsumers, light);

        dispatcher.method_3948(true);
    }

    @Unique
    private void updateMorphState(PokemonEntity morphEntity, class_742 sourcePlayer) {
        PoseType syncedPose = MorphRenderManager.INSTANCE.getMorphPose(sourcePlayer.method_5667());
        boolean isLocalPlayer = (sourcePlayer == class_310.method_1551().field_1724);

        PoseType currentPose = morphEntity.method_5841().method_12789(PokemonEntityAccessor.getPoseTypeDataKey());
        // The pose is written only when it differs from the synced one.
        if (currentPose != syncedPose) {
            morphEntity.method_5841().method_12778(PokemonEntityAccessor.getPoseTypeDataKey(), syncedPose);
        }
        // The local player's own morph has its label hidden while other players' morphs keep
        // theirs, and the label level is forced to 0.
        morphEntity.method_5841().method_12778(PokemonEntityAccessor.getHideLabelDataKey(), isLocalPlayer);
        morphEntity.method_5841().method_12778(PokemonEntityAccessor.getLabelLevelDataKey(), 0);

        morphEntity.method_5665(sourcePlayer.method_5477());
        morphEntity.method_5880(!isLocalPlayer);
        // The uncatchable property is applied on every call, not just once.
        UncatchableProperty.INSTANCE.uncatchable().apply(morphEntity.getPokemon());
        // Only WALK, SWIM and FLY count as moving; HOVER, for example, leaves the moving flag
        // false.
        boolean shouldBeMoving = (syncedPose == PoseType.WALK || syncedPose == PoseType.SWIM || syncedPose == PoseType.FLY);
        Boolean currentMoving = morphEntity.method_5841().method_12789(PokemonEntityAccessor.getMovingDataKey());

        if (currentMoving != shouldBeMoving) {
            morphEntity.method_5841().method_12778(PokemonEntityAccessor.getMovingDataKey(), shouldBeMoving);
        }

        boolean canFly = morphEntity.getBehaviour().getMoving().getFly().getCanFly();
        boolean canWalk = MorphRenderManager.INSTANCE.getCanWalk(sourcePlayer.method_5667());

        PokemonEntityAccessor accessor = (PokemonEntityAccessor) morphEntity;

        // For species that can fly, the walking flag also needs canWalk: a WALK pose with canWalk
        // false sets both walking and flying to false. Species that cannot fly ignore canWalk.
        if (canFly) {
            boolean shouldWalk = canWalk && syncedPose == PoseType.WALK;
            boolean shouldFly = syncedPose == PoseType.FLY;
            accessor.setIsPokemonWalking(shouldWalk);
            accessor.setIsPokemonFlying(shouldFly);
        } else {
            accessor.setIsPokemonWalking(syncedPose == PoseType.WALK);
            accessor.setIsPokemonFlying(syncedPose == PoseType.FLY);
        }

        // The previous coordinates are set to the entity's current ones before it is moved to the
        // player. Interpolation then runs from where it was last placed to the player's new
        // position.
        morphEntity.field_6014 = morphEntity.method_23317();
        morphEntity.field_6036 = morphEntity.method_23318();
        morphEntity.field_5969 = morphEntity.method_23321();
        morphEntity.method_5814(sourcePlayer.method_23317(), sourcePlayer.method_23318(), sourcePlayer.method_23321());
        morphEntity.field_6038 = sourcePlayer.field_6038;
        morphEntity.field_5971 = sourcePlayer.field_5971;
        morphEntity.field_5989 = sourcePlayer.field_5989;
        morphEntity.method_18799(sourcePlayer.method_18798());
        morphEntity.field_6220 = sourcePlayer.field_6220;
        morphEntity.field_6259 = sourcePlayer.field_6259;
        ((LivingEntityAccessor) morphEntity).setHeadYaw(sourcePlayer.field_6241);
        ((LivingEntityAccessor) morphEntity).setBodyYaw(sourcePlayer.field_6283);
        morphEntity.method_36456(sourcePlayer.field_6283);

        // FLY and HOVER zero the pitch so the player's pitch is not applied to the model; other
        // poses copy the player's pitch and previous pitch.
        boolean isFlyingPose = syncedPose == PoseType.FLY || syncedPose == PoseType.HOVER;
        if (isFlyingPose) {
            morphEntity.method_36457(0);
            morphEntity.field_6004 = 0;
        } else {
            morphEntity.method_36457(sourcePlayer.method_36455());
            morphEntity.field_6004 = sourcePlayer.field_6004;
        }

        syncLimbAnimator(morphEntity, sourcePlayer);
        syncMorphVisual(morphEntity, sourcePlayer);
    }

    @Unique
    private void syncLimbAnimator(PokemonEntity morphEntity, class_742 sourcePlayer) {
        // Copying the speed, previous speed and position of the player's limb animator makes the
        // Pokémon's limb animation follow the player's.
        LimbAnimatorAccessor playerAnimator = (LimbAnimatorAccessor) sourcePlayer.field_42108;
        LimbAnimatorAccessor morphAnimator = (LimbAnimatorAccessor) morphEntity.field_42108;

        morphAnimator.setSpeed(playerAnimator.getSpeed());
        morphAnimator.setPrevSpeed(playerAnimator.getPrevSpeed());
        morphAnimator.setPos(playerAnimator.getPos());
    }

    @Unique
    private void syncMorphVisual(PokemonEntity morphEntity, class_742 sourcePlayer) {
        // Three per-call states are copied from the player so the morph mirrors them.
        morphEntity.method_5648(sourcePlayer.method_5767());
        morphEntity.field_6235 = sourcePlayer.field_6235;
        morphEntity.method_33572(sourcePlayer.method_5809());
    }
}
