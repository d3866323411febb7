// Stand-in for Minecraft's TagKey (class_6862): a tag of a registry, by id; the vanilla tags the mod reads carry their
// member ids here (the game's tag data, given here).
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final class_2960 id;
    private final Set<String> members;

    public class_6862(String id, String... members) {
        this.id = class_2960.method_60654(id);
        this.members = Set.of(members);
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        // No members here: contains always gives false.
        return new class_6862<>(id.toString());
    }

    public class_2960 comp_327() {
        return id;
    }

    public boolean contains(class_2960 member) {
        return member != null && members.contains(member.toString());
    }
}
