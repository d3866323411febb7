// Stand-in for Minecraft's Entity (class_1297): an entity in a world, with its id, position, motion, rotation, custom
// name, the state flags the mod reads and sets, its synced data and its dimensions (recalculated when
// calculateDimensions runs), and commands run as it.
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
    private final class_2945 dataTracker = new class_2945();
    private class_4048 dimensions;

    public double field_6014;  // prevX
    public double field_6036;  // prevY
    public double field_5969;  // prevZ
    public double field_6038;  // lastRenderX
    public double field_5971;  // lastRenderY
    public double field_5989;  // lastRenderZ
    public int field_6012;     // age
    public float field_6017;   // fallDistance
    public boolean field_5976; // horizontalCollision
    public float field_6004;   // prevPitch

    private class_243 velocity = class_243.ZERO;
    private float pitch;
    private boolean onGround = true;
    private boolean inWater;
    private boolean sneaking;
    private boolean invisible;
    private boolean noGravity;
    private boolean onFire;
    private int fireTicks;
    private int air = 300;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean invulnerable;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        this.dimensions = type.dimensions();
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

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float method_5739(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** The entity's box, made from its dimensions where it stands. */
    public class_238 method_5829() {
        return dimensions.method_30757(method_19538());
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** The direction the entity looks in (level here: no pitch). */
    public class_243 method_5720() {
        double radians = Math.toRadians(yaw);
        return new class_243(-Math.sin(radians), 0, Math.cos(radians));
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

    /** What a renderer draws for it: its kind's model. */
    public String model() {
        return "a " + type;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public boolean method_24828() {
        return onGround;
    }

    /** The entity goes into the water (swimming in it) or comes out. */
    public void setInWater(boolean inWater) {
        this.inWater = inWater;
    }

    public boolean method_5799() {
        return inWater;
    }

    public boolean method_5816() {
        return inWater;
    }

    public boolean method_5869() {
        return inWater;
    }

    public boolean method_5681() {
        return inWater;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_20803(int fireTicks) {
        this.fireTicks = fireTicks;
    }

    public void method_33572(boolean onFire) {
        this.onFire = onFire;
    }

    public boolean method_5809() {
        return onFire || fireTicks > 0;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    public class_2945 method_5841() {
        return dataTracker;
    }

    /** getDimensions: the entity type's size. */
    public class_4048 method_18377(class_4050 pose) {
        return type.dimensions();
    }

    /** calculateDimensions */
    public void method_18382() {
        dimensions = method_18377(class_4050.field_18076);
    }

    /** The dimensions last calculated (what the hitbox is made from). */
    public class_4048 dimensions() {
        return dimensions;
    }

    /** isInvulnerableTo */
    public boolean method_5679(class_1282 source) {
        return invulnerable;
    }

    /** damage: false when the entity takes none. */
    public boolean method_5643(class_1282 source, float amount) {
        return !method_5679(source);
    }

    /** One tick of the entity. */
    public void tick() {
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_6004 = pitch;
        fireTicks = Math.max(0, fireTicks - 1);
        field_6012++;
    }
}
