// Stand-in for Minecraft's GameEvent (class_5712).
package net.minecraft;

public final class class_5712 {
    /** BLOCK_PLACE */
    public static final class_6880<class_5712> field_28164 = new class_6880.class_6883<>(new class_5712());

    private class_5712() {
    }
}
