// Stand-in for Minecraft's World (class_1937): its time and weather, the blocks set in it (air elsewhere), the
// entities spawned in it, its biome and its registries. Sounds played on the server are printed ("[sound] <id>").
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 implements class_4538 {
    public final boolean field_9236;
    private final List<class_1297> entities = new ArrayList<>();
    private final class_5455 registryManager = new class_5455();
    private class_6880<class_1959> biome = registryManager.biomeEntry(class_2960.method_60655("minecraft", "plains"));
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private long time;
    private boolean raining;
    private boolean thundering;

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

    public long method_8510() {
        return time;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public class_5217 method_8401() {
        return () -> raining;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** setBlockState */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
        return true;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    /** isSkyVisible: no block above the position. */
    public boolean method_8311(class_2338 pos) {
        return blocks.entrySet().stream().noneMatch(e -> e.getKey().method_10263() == pos.method_10263()
                && e.getKey().method_10260() == pos.method_10260() && e.getKey().method_10264() > pos.method_10264()
                && e.getValue().method_26204() != class_2246.field_10124);
    }

    public boolean method_24794(class_2338 pos) {
        return pos.method_10264() >= -64 && pos.method_10264() < 320;
    }

    /** isSpaceEmpty: no solid block (neither air nor a fluid) in the box. */
    public boolean method_8587(class_1297 entity, class_238 box) {
        return blocks.entrySet().stream().noneMatch(e -> box.intersectsBlock(e.getKey())
                && e.getValue().method_26204() != class_2246.field_10124 && e.getValue().method_26204().fluid() == null);
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (!field_9236) System.out.println("[sound] " + sound.id());
    }

    public class_1657 method_18470(UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player && player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    /** Adds the entity to the world (spawnEntity). */
    public boolean method_8649(class_1297 entity) {
        return entities.add(entity);
    }

    public class_1297 method_8469(int id) {
        return entities.stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
    }

    void remove(class_1297 entity) {
        entities.remove(entity);
    }

    /** The entities in the world, in spawning order. */
    public List<class_1297> entities() {
        return new ArrayList<>(entities);
    }

    /** The one biome this world is made of, whatever the position. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** Puts the world under another biome (the host's "biome" action). */
    public void setBiome(class_2960 id) {
        class_6880<class_1959> entry = registryManager.biomeEntry(id);
        if (entry == null) throw new IllegalArgumentException("Unknown biome: " + id);
        biome = entry;
    }

    public class_5455 method_30349() {
        return registryManager;
    }

    /** One tick of the world: its time, then its entities. */
    public void tick() {
        time++;
        for (class_1297 entity : List.copyOf(entities)) entity.tick();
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
