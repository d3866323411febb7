// Stand-in for Minecraft's ItemEntity (class_1542): a stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    public static final class_1299<class_1542> TYPE = new class_1299<>("item", 0.25f, 0.25f);

    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(TYPE, world);
        this.stack = stack;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(stack.toString());
    }
}
