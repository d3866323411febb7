/*
 * Exposes PokemonEntity's static class_2940 key fields and its walking and flying flags to client
 * code; remap is off, so Mixin uses the field names as written.
 */
package com.ralratro.cmd.mixin.client.morph;

import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2940;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(value = PokemonEntity.class, remap = false)
public interface PokemonEntityAccessor {

    /**
     * Mixin replaces each static accessor body when it applies, so these throws run only if the
     * mixin was not applied; a body is needed because static interface methods must have one.
     */
    @Accessor("MOVING")
    static class_2940<Boolean> getMovingDataKey() {
        throw new AssertionError("Mixin failed to apply - MOVING accessor not found");
    }

    @Accessor("POSE_TYPE")
    static class_2940<PoseType> getPoseTypeDataKey() {
        throw new AssertionError("Mixin failed to apply - POSE_TYPE accessor not found");
    }

    @Accessor("ASPECTS")
    static class_2940<Set<String>> getAspectsDataKey() {
        throw new AssertionError("Mixin failed to apply - ASPECTS accessor not found");
    }

    @Accessor("LABEL_LEVEL")
    static class_2940<Integer> getLabelLevelDataKey() {
        throw new AssertionError("Mixin failed to apply - LABEL_LEVEL accessor not found");
    }
    
    @Accessor("HIDE_LABEL")
    static class_2940<Boolean> getHideLabelDataKey() {
        throw new AssertionError("Mixin failed to apply - HIDE_LABEL accessor not found");
    }

    /**
     * These setters write instance fields, so callers cast a PokemonEntity to this interface
     * before calling them.
     */
    @Accessor("isPokemonWalking")
    void setIsPokemonWalking(boolean walking);

    @Accessor("isPokemonFlying")
    void setIsPokemonFlying(boolean flying);
}
