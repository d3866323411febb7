// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, at which permission level.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_2168 method_9206(int level) {
        return new class_2168(server, entity, level);
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return entity instanceof class_3222 player ? player : null;
    }

    /** getPlayerOrThrow: the player running the command; refused for the console. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (entity instanceof class_3222 player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * broadcastToOps is ignored, so feedback reaches only this source; Minecraft also relays it to
     * the other operators when the flag is set.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public void method_9213(class_2561 message) {
        send(message);
    }

    private void send(class_2561 message) {
        if (entity instanceof class_3222 player) player.method_7353(message, false);
        else System.out.println("[server] " + class_124.method_539(message.getString()));
    }
}
