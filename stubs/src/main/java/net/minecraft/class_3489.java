// Stand-in for Minecraft's ItemTags (class_3489).
package net.minecraft;

public final class class_3489 {
    /** PICKAXES */
    public static final class_6862<class_1792> field_42614 = new class_6862<>("minecraft:pickaxes", "minecraft:wooden_pickaxe",
            "minecraft:stone_pickaxe", "minecraft:golden_pickaxe", "minecraft:iron_pickaxe", "minecraft:diamond_pickaxe",
            "minecraft:netherite_pickaxe");
    /** SHOVELS */
    public static final class_6862<class_1792> field_42615 = new class_6862<>("minecraft:shovels", "minecraft:wooden_shovel",
            "minecraft:stone_shovel", "minecraft:golden_shovel", "minecraft:iron_shovel", "minecraft:diamond_shovel",
            "minecraft:netherite_shovel");

    private class_3489() {
    }
}
