// Stand-in for Minecraft's EnchantmentEffectContext (class_9699).
package net.minecraft;

public final class class_9699 {
    private class_9699() {
    }
}
