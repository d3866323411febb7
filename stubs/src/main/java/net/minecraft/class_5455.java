// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the world's data-driven registries; here the biomes,
// with the tags the game's and Cobblemon's data put them in.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class class_5455 {
    private final class_2370<class_1959> biomes = new class_2370<>("biome");
    private final Map<class_2960, class_6880<class_1959>> biomeEntries = new HashMap<>();

    public class_5455() {
        addBiome("minecraft:plains", "cobblemon:is_plains", "cobblemon:is_overworld");
        addBiome("minecraft:forest", "cobblemon:is_forest", "cobblemon:is_overworld");
    }

    private void addBiome(String id, String... tags) {
        class_1959 biome = new class_1959();
        biomes.add(class_2960.method_60654(id), biome);
        Set<class_2960> tagIds = new java.util.HashSet<>();
        for (String tag : tags) tagIds.add(class_2960.method_60654(tag));
        biomeEntries.put(class_2960.method_60654(id), new class_6880.class_6883<>(biome, tagIds));
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        if (!key.equals(class_7924.field_41236)) throw new IllegalStateException("Missing registry: " + key.value());
        return (class_2378<E>) biomes;
    }

    /** The registry entry of a biome, by id. */
    public class_6880<class_1959> biomeEntry(class_2960 id) {
        return biomeEntries.get(id);
    }
}
