// Stand-in for Minecraft's AttributeContainer (class_5131): an entity's attribute instances, made on first use from
// the entity's base values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_6880<class_1320>, Double> baseValues;
    private final Map<class_6880<class_1320>, class_1324> instances = new LinkedHashMap<>();

    public class_5131(Map<class_6880<class_1320>, Double> baseValues) {
        this.baseValues = baseValues;
    }

    public class_1324 method_45329(class_6880<class_1320> attribute) {
        return instances.computeIfAbsent(attribute,
                a -> new class_1324(baseValues.getOrDefault(a, a.comp_349().defaultValue())));
    }

    public double method_26852(class_6880<class_1320> attribute) {
        return method_45329(attribute).method_6194();
    }

    public Map<class_6880<class_1320>, class_1324> instances() {
        return instances;
    }
}
