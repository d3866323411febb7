// Stand-in for Minecraft's TrackedData (class_2940): a key of an entity's synced data, with its default value.
package net.minecraft;

public final class class_2940<T> {
    private final T initial;

    public class_2940(T initial) {
        this.initial = initial;
    }

    T initial() {
        return initial;
    }
}
