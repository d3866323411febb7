// Stand-in for Minecraft's ServerWorld (class_3218): the one server world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public class_269 method_8428() {
        return server.scoreboard();
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities()) if (entity instanceof class_3222 player) players.add(player);
        return players;
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    /** getEntity: the entity in this world with that id, or null. */
    public class_1297 method_14190(UUID uuid) {
        return entities().stream().filter(entity -> entity.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
