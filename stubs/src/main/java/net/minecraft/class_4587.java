// Stand-in for Minecraft's MatrixStack (class_4587): transformations are kept as a depth only (nothing is drawn).
package net.minecraft;

public class class_4587 {
    private int depth;

    public void method_22903() {
        depth++;
    }

    public void method_22909() {
        if (depth == 0) throw new IllegalStateException("Pose stack underflow");
        depth--;
    }

    public void method_22905(float x, float y, float z) {
    }

    public void method_46416(float x, float y, float z) {
    }
}
