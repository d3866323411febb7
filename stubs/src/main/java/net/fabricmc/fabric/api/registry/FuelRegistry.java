// Stand-in for Fabric API's FuelRegistry (1.21.1 form): burn time in ticks per item.
package net.fabricmc.fabric.api.registry;

import net.minecraft.class_1792;

import java.util.HashMap;
import java.util.Map;

public final class FuelRegistry {
    public static final FuelRegistry INSTANCE = new FuelRegistry();

    private final Map<class_1792, Integer> burnTimes = new HashMap<>();

    private FuelRegistry() {
    }

    public void add(class_1792 item, Integer cookTime) {
        burnTimes.put(item, cookTime);
    }

    public Integer get(class_1792 item) {
        // Vanilla fuels give null, unlike Fabric.
        return burnTimes.get(item);
    }
}
