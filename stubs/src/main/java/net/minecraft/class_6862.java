// Stand-in for Minecraft's TagKey (class_6862): a named set of registry ids (the game's tag data, given here).
package net.minecraft;

import java.util.Set;

public final class class_6862<T> {
    private final Set<String> members;

    public class_6862(String... members) {
        this.members = Set.of(members);
    }

    public boolean contains(class_2960 id) {
        return id != null && members.contains(id.toString());
    }
}
