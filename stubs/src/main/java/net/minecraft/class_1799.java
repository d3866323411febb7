// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and its data components.
package net.minecraft;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    /** getName: the custom name if set, else the item's English name (its id's words capitalised, as en_us has them). */
    public class_2561 method_7964() {
        Object custom = components.get(class_9334.field_49631);
        if (custom != null) return (class_2561) custom;
        String name = Arrays.stream(class_7923.field_41178.method_10221(item).method_12832().split("_"))
                .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" "));
        return class_2561.method_43470(name);
    }

    public boolean method_7960() {
        return item == class_1802.field_8162 || count <= 0;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return tag.contains(class_7923.field_41178.method_10221(method_7909()));
    }

    public int method_7914() {
        return 64;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    /** Sets a data component, returning the value it replaces. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    /** Whether the two stacks hold the same item with the same components (so they can merge). */
    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    /** The count and the item, then the enchantments a book stores, if any. */
    @Override
    public String toString() {
        Object enchantments = components.get(class_9334.field_49643);
        return method_7947() + " " + method_7909() + (enchantments == null ? "" : " " + enchantments);
    }
}
