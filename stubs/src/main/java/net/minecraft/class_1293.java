// Stand-in for Minecraft's StatusEffectInstance (class_1293): an effect on an entity, with its duration in ticks
// (-1: infinite) and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int method_5578() {
        return amplifier;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public int duration() {
        return duration;
    }

    /** One tick of the effect on the entity; false when it ends. */
    boolean update(class_1309 entity) {
        class_1291 effect = type.comp_349();
        if (effect.method_5552(duration, amplifier) && !effect.method_5572(entity, amplifier)) return false;
        if (duration > 0) duration--;
        return duration != 0;
    }
}
