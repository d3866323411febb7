// Stand-in for Minecraft's World (class_1937): its weather and the entities spawned in it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class class_1937 {
    public final boolean field_9236;
    private final List<class_1297> entities = new ArrayList<>();
    private boolean raining;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public boolean method_8608() {
        return field_9236;
    }

    /** The world's scoreboard (World.getScoreboard). */
    public abstract class_269 method_8428();

    /** The server running this world; null on the client. */
    public abstract MinecraftServer method_8503();

    public class_5217 method_8401() {
        return () -> raining;
    }

    /** Adds the entity to the world (spawnEntity). */
    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    void remove(class_1297 entity) {
        entities.remove(entity);
    }

    /** The entities in the world, in spawning order. */
    public List<class_1297> entities() {
        return new ArrayList<>(entities);
    }

    /** getEntitiesByClass: the entities of that class whose box meets the box and that pass the filter. */
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Plays a sound at a position, on this side only (nothing is heard here). */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch,
                            boolean useDistance) {
    }
}
