// Stand-in for Minecraft's ItemEnchantmentsComponent (class_9304) and its Builder (class_9305): enchantments with levels.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_9304 {
    public static final class_9304 field_49385 = new class_9304(Map.of());

    private final Map<class_6880<class_1887>, Integer> levels;

    private class_9304(Map<class_6880<class_1887>, Integer> levels) {
        this.levels = levels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9304 other && levels.equals(other.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    /** The enchantments with their levels, as "(minecraft:sharpness 3)". */
    @Override
    public String toString() {
        return levels.entrySet().stream().map(e -> e.getKey().comp_349() + " " + e.getValue()).collect(Collectors.joining(", ", "(", ")"));
    }

    public static class class_9305 {
        private final Map<class_6880<class_1887>, Integer> levels;

        public class_9305(class_9304 component) {
            this.levels = new LinkedHashMap<>(component.levels);
        }

        /**
         * Stores any level as given, while Minecraft's builder removes the enchantment at zero or
         * less and caps levels at 255.
         */
        public void method_57550(class_6880<class_1887> enchantment, int level) {
            levels.put(enchantment, level);
        }

        public class_9304 method_57549() {
            return new class_9304(Map.copyOf(levels));
        }
    }
}
