// Stand-in for Minecraft's World (class_1937): holds the entities spawned in it, its biome and its registries.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1937 {
    public final boolean field_9236;
    private final List<class_1297> entities = new ArrayList<>();
    private final class_5455 registryManager = new class_5455();
    private class_6880<class_1959> biome = registryManager.biomeEntry(class_2960.method_60655("minecraft", "plains"));

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** The world's scoreboard (World.getScoreboard). */
    public abstract class_269 method_8428();

    /** The server running this world; null on the client. */
    public abstract MinecraftServer method_8503();

    /** Adds the entity to the world (spawnEntity). */
    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public class_1297 method_8469(int id) {
        return entities.stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
    }

    void remove(class_1297 entity) {
        entities.remove(entity);
    }

    /** The entities in the world, in spawning order. */
    public List<class_1297> entities() {
        return new ArrayList<>(entities);
    }

    /** The one biome this world is made of, whatever the position. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** Puts the world under another biome (the host's "biome" action). */
    public void setBiome(class_2960 id) {
        class_6880<class_1959> entry = registryManager.biomeEntry(id);
        if (entry == null) throw new IllegalArgumentException("Unknown biome: " + id);
        biome = entry;
    }

    public class_5455 method_30349() {
        return registryManager;
    }
}
