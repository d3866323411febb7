// Stand-in for Minecraft's LivingEntity (class_1309): health, attributes and status effects (ticked each tick, their
// attribute modifiers put on and taken off), the hand, and the body/head rotation and limb state the renderer reads.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> activeStatusEffects = new LinkedHashMap<>();
    private final class_5131 attributes;
    private float health;

    public int field_6235;      // hurtTime
    public float field_6250;    // forwardSpeed
    public float field_6212;    // sidewaysSpeed
    public float field_6241;    // headYaw
    public float field_6259;    // prevHeadYaw
    public float field_6283;    // bodyYaw
    public float field_6220;    // prevBodyYaw
    public float field_44874;   // stepBobbingAmount (not in the reference table; the refmap names it)
    public float field_44875;   // prevStepBobbingAmount (likewise)
    public final class_8080 field_42108 = new class_8080(); // limbAnimator

    private class_1309 attacking;
    private int lastAttackTime;
    private boolean sleeping;
    private boolean gliding;

    protected class_1309(class_1299<?> type, class_1937 world) {
        this(type, world, Map.of());
    }

    protected class_1309(class_1299<?> type, class_1937 world, Map<class_6880<class_1320>, Double> baseAttributes) {
        super(type, world);
        this.attributes = new class_5131(baseAttributes);
        this.health = method_6063();
    }

    public class_5131 method_6127() {
        return attributes;
    }

    public double method_45325(class_6880<class_1320> attribute) {
        return attributes.method_26852(attribute);
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    /**
     * Unlike the game, a dead entity still heals, and a negative amount can take health below
     * zero.
     */
    public void method_6025(float amount) {
        health = Math.min(health + amount, method_6063());
    }

    /**
     * Armour, hurt cooldown and death are not handled here; the amount comes straight off health.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) return false;
        health = Math.max(0, health - amount);
        field_6235 = 10;
        return true;
    }

    /**
     * A new instance replaces the old one; the game merges them, keeping the higher amplifier and
     * longer duration, and returns false if nothing changes.
     */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = activeStatusEffects.put(effect.method_5579(), effect);
        if (old == null || old.method_5578() != effect.method_5578()) {
            if (old != null) old.method_5579().comp_349().method_5562(attributes);
            effect.method_5579().comp_349().onApplied(attributes, effect.method_5578());
        }
        return true;
    }

    public boolean method_6016(class_6880<class_1291> type) {
        class_1293 removed = activeStatusEffects.remove(type);
        if (removed == null) return false;
        type.comp_349().method_5562(attributes);
        return true;
    }

    public boolean method_6059(class_6880<class_1291> type) {
        return activeStatusEffects.containsKey(type);
    }

    public class_1293 method_6112(class_6880<class_1291> type) {
        return activeStatusEffects.get(type);
    }

    public Collection<class_1293> method_6026() {
        return activeStatusEffects.values();
    }

    /**
     * Always empty: no hand item is kept.
     */
    public class_1799 method_6047() {
        return class_1799.field_8037;
    }

    public class_1309 method_6052() {
        return attacking;
    }

    public int method_6083() {
        return lastAttackTime;
    }

    public boolean method_6113() {
        return sleeping;
    }

    public boolean method_6128() {
        return gliding;
    }

    /** getDimensions, as LivingEntity declares it. */
    @Override
    public class_4048 method_18377(class_4050 pose) {
        return super.method_18377(pose);
    }

    @Override
    public void tick() {
        super.tick();
        if (field_6235 > 0) field_6235--;
        field_6220 = field_6283;
        field_6259 = field_6241;
        for (class_1293 effect : List.copyOf(activeStatusEffects.values())) {
            if (activeStatusEffects.get(effect.method_5579()) == effect && !effect.update(this)) {
                method_6016(effect.method_5579());
            }
        }
    }

    @Override
    public void method_5847(float headYaw) {
        field_6241 = headYaw;
    }

    @Override
    public void method_5636(float bodyYaw) {
        field_6283 = bodyYaw;
    }
}
