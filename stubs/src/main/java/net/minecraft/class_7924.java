// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries the mod looks up.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.method_29180(class_2960.method_60655("minecraft", "enchantment"));

    private class_7924() {
    }
}
