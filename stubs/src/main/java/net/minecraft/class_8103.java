// Stand-in for Minecraft's DamageTypeTags (class_8103).
package net.minecraft;

public final class class_8103 {
    /** IS_PROJECTILE */
    public static final class_6862<class_1282> field_42247 = new class_6862<>("minecraft:is_projectile",
            "minecraft:arrow", "minecraft:trident", "minecraft:mob_projectile", "minecraft:unattributed_fireball",
            "minecraft:fireball", "minecraft:wither_skull", "minecraft:thrown", "minecraft:wind_charge");

    private class_8103() {
    }
}
