// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the world's data-driven registries, by key.
// No data pack is loaded here: only the biomes (plains and forest, with the tags the game's and Cobblemon's data put
// them in) and a few of the game's enchantments are filled; a lookup in another registry finds nothing.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();
    private final Map<class_2960, class_6880<class_1959>> biomeEntries = new HashMap<>();

    public class_5455() {
        addBiome("minecraft:plains", "cobblemon:is_plains", "cobblemon:is_overworld");
        addBiome("minecraft:forest", "cobblemon:is_forest", "cobblemon:is_overworld");
        for (String id : new String[] {"sharpness", "protection", "efficiency", "unbreaking", "mending"}) {
            class_2960 enchantment = class_2960.method_60655("minecraft", id);
            class_2378.method_10230(method_30530(class_7924.field_41265), enchantment, new class_1887(enchantment));
        }
    }

    private void addBiome(String id, String... tags) {
        class_1959 biome = new class_1959();
        class_2378.method_10230(method_30530(class_7924.field_41236), class_2960.method_60654(id), biome);
        Set<class_2960> tagIds = new HashSet<>();
        for (String tag : tags) tagIds.add(class_2960.method_60654(tag));
        biomeEntries.put(class_2960.method_60654(id), new class_6880.class_6883<>(biome, tagIds));
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        // Any key gives a new empty registry here; the game throws on a missing registry.
        return (class_2378<E>) registries.computeIfAbsent(key, k -> new class_2370<>(k.method_29177().toString()));
    }

    /** The registry entry of a biome, by id. */
    public class_6880<class_1959> biomeEntry(class_2960 id) {
        return biomeEntries.get(id);
    }
}
