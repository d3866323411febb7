// Stand-in for Minecraft's ClientWorld (class_638): the client's view of the world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_638 extends class_1937 {
    private final class_269 scoreboard = new class_269();

    public class_638() {
        super(true);
    }

    @Override
    public class_269 method_8428() {
        return scoreboard;
    }

    @Override
    public MinecraftServer method_8503() {
        return null;
    }
}
