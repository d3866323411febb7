// Stand-in for Minecraft's EntityAttributes (class_5134): the attributes entities have, registered under their ids.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = register("generic.max_health", 20.0);
    public static final class_6880<class_1320> field_23718 = register("generic.knockback_resistance", 0.0);
    public static final class_6880<class_1320> field_23719 = register("generic.movement_speed", 0.7);
    public static final class_6880<class_1320> field_23721 = register("generic.attack_damage", 2.0);
    public static final class_6880<class_1320> field_23723 = register("generic.attack_speed", 4.0);
    public static final class_6880<class_1320> field_23726 = register("generic.luck", 0.0);
    public static final class_6880<class_1320> field_47758 = register("player.block_interaction_range", 4.5);
    public static final class_6880<class_1320> field_47759 = register("player.entity_interaction_range", 3.0);
    public static final class_6880<class_1320> field_47761 = register("generic.step_height", 0.6);
    public static final class_6880<class_1320> field_49076 = register("player.block_break_speed", 1.0);
    public static final class_6880<class_1320> field_49077 = register("generic.safe_fall_distance", 3.0);

    private class_5134() {
    }

    /**
     * Each attribute gets only its default value here, while the game also registers a translation
     * key and a clamped minimum and maximum with it.
     */
    private static class_6880<class_1320> register(String id, double fallback) {
        return class_2378.method_47985(class_7923.field_41190, class_2960.method_60656(id), new class_1320(fallback));
    }
}
