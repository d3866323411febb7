// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the world's data-driven registries, by key.
// None is filled here (no data packs), so a lookup in them finds nothing.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2370<>(k.method_29177().toString()));
    }
}
