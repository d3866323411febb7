// Stand-in for Minecraft's MathHelper (class_3532).
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
