// Stand-in for Fabric API's PlayerLookup: the players whose clients track an entity (here: the other players of its
// world; there is no view distance).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import java.util.Collection;
import java.util.List;

public final class PlayerLookup {
    private PlayerLookup() {
    }

    public static Collection<class_3222> tracking(class_1297 entity) {
        if (!(entity.method_37908() instanceof class_3218 world)) return List.of();
        return world.method_18456().stream().filter(player -> player != entity).toList();
    }
}
