// Stand-in for Minecraft's Team (class_268): a scoreboard team with its colour.
package net.minecraft;

public class class_268 extends class_270 {
    private final class_124 color;

    public class_268(class_124 color) {
        this.color = color;
    }

    @Override
    public class_124 method_1202() {
        return color;
    }
}
