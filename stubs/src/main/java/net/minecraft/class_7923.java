// Stand-in for Minecraft's Registries (class_7923).
package net.minecraft;

public final class class_7923 {
    /** The item registry: an unknown id gives air, as in the game. */
    public static final class_7922<class_1792> field_41178 = new class_2370<>("item", class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_1291> field_41174 = new class_2370<>("mob_effect");
    public static final class_2378<class_1320> field_41190 = new class_2370<>("attribute");
    public static final class_2378<class_3414> field_41172 = new class_2370<>("sound_event");

    static {
        class_1802.bootstrap();
    }

    private class_7923() {
    }
}
