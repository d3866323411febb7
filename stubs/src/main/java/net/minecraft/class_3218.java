// Stand-in for Minecraft's ServerWorld (class_3218): the one server world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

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

    @Override
    public MinecraftServer method_8503() {
        return server;
    }
}
