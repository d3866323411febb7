// Stand-in for Minecraft's StatusEffects (class_1294): the vanilla effects the mod gives or takes, registered under
// their ids (what they do to an entity is not rebuilt).
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5899 = register("poison", class_4081.field_18272);
    public static final class_6880<class_1291> field_5900 = register("dolphins_grace", class_4081.field_18271);
    public static final class_6880<class_1291> field_5907 = register("resistance", class_4081.field_18271);
    public static final class_6880<class_1291> field_5909 = register("slowness", class_4081.field_18272);
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", class_4081.field_18271);
    public static final class_6880<class_1291> field_5920 = register("wither", class_4081.field_18272);
    public static final class_6880<class_1291> field_5925 = register("night_vision", class_4081.field_18271);
    public static final class_6880<class_1291> field_38092 = register("darkness", class_4081.field_18272);

    private class_1294() {
    }

    private static class_6880<class_1291> register(String id, class_4081 category) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(id), new class_1291(category, 0));
    }
}
