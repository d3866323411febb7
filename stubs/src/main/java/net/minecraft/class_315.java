// Stand-in for Minecraft's GameOptions (class_315): the player's settings; here the volume of each sound category
// (full at start).
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_315 {
    private final Map<class_3419, class_7172<Double>> soundVolumes = new EnumMap<>(class_3419.class);

    public class_7172<Double> method_45578(class_3419 category) {
        return soundVolumes.computeIfAbsent(category, c -> new class_7172<>(1.0));
    }
}
