// Stand-in for Minecraft's EntityType (class_1299): a kind of entity, by name, with its size.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String name;
    private final class_4048 dimensions;

    public class_1299(String name, float width, float height) {
        this.name = name;
        this.dimensions = class_4048.method_18385(width, height);
    }

    public class_4048 dimensions() {
        return dimensions;
    }

    @Override
    public String toString() {
        return name;
    }
}
