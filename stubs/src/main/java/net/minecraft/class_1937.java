// Stand-in for Minecraft's World (class_1937): holds the entities spawned in it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1937 {
    public final boolean field_9236;
    private final List<class_1297> entities = new ArrayList<>();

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
}
