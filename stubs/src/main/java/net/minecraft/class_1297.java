// Stand-in for Minecraft's Entity (class_1297): an entity in a world, with its id and commands run as it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    protected UUID uuid = UUID.randomUUID();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public String method_5820() {
        return uuid.toString();
    }

    /** The entity's name (its type's, unless a subclass knows better). */
    public class_2561 method_5477() {
        return class_2561.method_43470(type.toString());
    }

    /** The server of the world the entity is in; null on the client. */
    public MinecraftServer method_5682() {
        return world.method_8503();
    }

    /** Plays a sound at the entity (nothing is heard here). */
    public void method_5783(class_3414 sound, float volume, float pitch) {
    }

    /** 1.21.1 form: the command source of this entity, at its permission level. */
    public class_2168 method_5671() {
        return new class_2168(null, this, 0);
    }
}
