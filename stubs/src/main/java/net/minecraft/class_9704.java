// Stand-in for Minecraft's EnchantmentLevelBasedValue (class_9704) and its Clamped form (class_9705).
package net.minecraft;

public interface class_9704 {
    float getValue(int level);

    static class_9704 method_60187(float base, float perLevelAboveFirst) {
        return level -> base + perLevelAboveFirst * (level - 1);
    }

    static class_9704 method_60186(float value) {
        return level -> value;
    }

    record class_9705(class_9704 value, float min, float max) implements class_9704 {
        @Override
        public float getValue(int level) {
            return Math.max(min, Math.min(max, value.getValue(level)));
        }
    }
}
