// Stand-in for Minecraft's DataTracker (class_2945): an entity's synced data by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private final Map<class_2940<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        // Any key gives its default here; the game fails on an unregistered key.
        return values.containsKey(key) ? (T) values.get(key) : key.initial();
    }

    public <T> void method_12778(class_2940<T> key, T value) {
        values.put(key, value);
    }
}
