// Stand-in for Minecraft's ServerWorld (class_3218): the one server world, with its entities and registries.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_5455 registryManager = new class_5455();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public class_269 method_8428() {
        return server.scoreboard();
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getEntity: the entity in this world with that id, or null. */
    public class_1297 method_14190(UUID uuid) {
        return entities().stream().filter(entity -> entity.method_5667().equals(uuid)).findFirst().orElse(null);
    }

    public class_5455 method_30349() {
        return registryManager;
    }
}
