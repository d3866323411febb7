// Stand-in for Minecraft's Items (class_1802): the vanilla items the mod and the example config name, and a pickaxe and
// a shovel of the item tags the passives check, registered in the item registry under their minecraft: ids.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8598 = register("enchanted_book");

    static {
        for (String id : new String[] {"diamond", "emerald", "oak_log", "stone", "iron_pickaxe", "iron_shovel"}) register(id);
    }

    private class_1802() {
    }

    /** Makes sure the vanilla items are in the registry (the game's bootstrap). */
    static void bootstrap() {
    }

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", id), new class_1792(new class_1792.class_1793()));
    }
}
