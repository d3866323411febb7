// Stand-in for Minecraft's Entity (class_1297): an entity in a world, with its id, position, facing and commands run as it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y = 64;
    private double z;
    private float yaw;
    public float field_5982;
    private boolean removed;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5628() {
        return id;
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

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** The direction the entity looks in (level here: no pitch). */
    public class_243 method_5720() {
        double radians = Math.toRadians(yaw);
        return new class_243(-Math.sin(radians), 0, Math.cos(radians));
    }

    public boolean method_5805() {
        return !removed;
    }

    /** Removes the entity from its world. */
    public void method_31472() {
        removed = true;
        world.remove(this);
    }

    @Override
    public String toString() {
        return String.format("%s at %.1f %.1f %.1f", class_124.method_539(method_5477().getString()), x, y, z);
    }
}
