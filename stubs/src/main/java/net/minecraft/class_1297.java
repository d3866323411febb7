// Stand-in for Minecraft's Entity (class_1297): an entity in a world, with its id, position, facing, custom name and
// commands run as it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y = 64;
    private double z;
    private float yaw;
    private boolean removed;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean invulnerable;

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

    /** The entity's name: its custom name if it has one, else its type's (unless a subclass knows better). */
    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(type.toString());
    }

    public class_2561 method_5797() {
        return customName;
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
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

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The entity's box: entities have no size here, so it is the point where the entity stands. */
    public class_238 method_5829() {
        return new class_238(x, y, z, x, y, z);
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_5847(float headYaw) {
    }

    public void method_5636(float bodyYaw) {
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
