// Stand-in for Minecraft's AbstractFurnaceBlock (class_2363).
package net.minecraft;

public abstract class class_2363 extends class_2248 {
    protected class_2363(String id) {
        super(id, null);
    }
}
