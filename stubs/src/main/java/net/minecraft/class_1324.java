// Stand-in for Minecraft's EntityAttributeInstance (class_1324): an entity's base value of an attribute and the
// modifiers on it, by id; its value adds, then multiplies by the base, then multiplies the total, as the game does.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final double base;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(double base) {
        this.base = base;
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public boolean method_6196(class_2960 id) {
        return modifiers.containsKey(id);
    }

    public class_1322 method_6199(class_2960 id) {
        return modifiers.get(id);
    }

    public double base() {
        return base;
    }

    public Collection<class_1322> modifiers() {
        return modifiers.values();
    }

    /** getValue */
    public double method_6194() {
        double added = base;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6328) added += m.comp_2449();
        double value = added;
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6330) value += added * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.operation() == class_1322.class_1323.field_6331) value *= 1 + m.comp_2449();
        return value;
    }
}
