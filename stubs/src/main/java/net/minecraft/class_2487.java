// Stand-in for Minecraft's NbtCompound (class_2487): named values (a missing int reads as 0).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Number> values = new HashMap<>();

    public int method_10550(String key) {
        Number value = values.get(key);
        return value == null ? 0 : value.intValue();
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10548(String key, float value) {
        values.put(key, value);
    }
}
