// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;

import java.util.Optional;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }

    /** registerReference: registers the value and returns its entry. */
    static <T> class_6880.class_6883<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        method_10230(registry, id, entry);
        return new class_6880.class_6883<>(entry);
    }

    /** 1.21.1 form: the value under the id, or null (a defaulted registry gives its default). */
    T method_10223(class_2960 id);

    class_2960 method_10221(T value);

    Optional<T> method_17966(class_2960 id);

    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);
}
