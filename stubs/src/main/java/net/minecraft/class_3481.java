// Stand-in for Minecraft's BlockTags (class_3481).
package net.minecraft;

public final class class_3481 {
    /** AIR */
    public static final class_6862<class_2248> field_51989 = new class_6862<>("minecraft:air", "minecraft:air",
            "minecraft:void_air", "minecraft:cave_air");

    private class_3481() {
    }
}
