// Stand-in for Minecraft's ArrowEntity (class_1667).
package net.minecraft;

public class class_1667 extends class_1665 {
    public static final class_1299<class_1667> TYPE = new class_1299<>("arrow", 0.5f, 0.5f);

    public class_1667(class_1937 world) {
        super(TYPE, world, class_2960.method_60656("arrow"));
    }
}
