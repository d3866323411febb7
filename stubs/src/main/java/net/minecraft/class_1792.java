// Stand-in for Minecraft's Item (class_1792), 1.21.1 form (Settings without a registry key).
package net.minecraft;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    public int method_7882() {
        return 64;
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "unregistered item" : id.toString();
    }

    public static class class_1793 {
    }
}
