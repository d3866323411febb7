// Stand-in for Minecraft's DamageSource (class_1282): damage of a type (by its id).
package net.minecraft;

public class class_1282 {
    private final class_2960 type;

    public class_1282(class_2960 type) {
        this.type = type;
    }

    public boolean method_48789(class_6862<?> tag) {
        return tag.contains(type);
    }
}
