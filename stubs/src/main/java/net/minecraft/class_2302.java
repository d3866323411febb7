// Stand-in for Minecraft's CropBlock (class_2302): a crop; its growth stages are not kept here.
package net.minecraft;

public abstract class class_2302 extends class_2248 {
    protected class_2302(String id) {
        super(id, null);
    }

    /** applyGrowth */
    public abstract void method_9826(class_1937 world, class_2338 pos, class_2680 state);
}
