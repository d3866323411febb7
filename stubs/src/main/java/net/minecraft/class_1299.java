// Stand-in for Minecraft's EntityType (class_1299): a kind of entity, by name.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String name;

    public class_1299(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
