// Stand-in for Minecraft's Entity (class_1297): an entity in a world, with its id and commands run as it.
package net.minecraft;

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

    /** 1.21.1 form: the command source of this entity, at its permission level. */
    public class_2168 method_5671() {
        return new class_2168(null, this, 0);
    }
}
