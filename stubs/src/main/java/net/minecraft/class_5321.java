// Stand-in for Minecraft's RegistryKey (class_5321): the id of a registry, or of an entry in one.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {
    static <T> class_5321<class_2378<T>> ofRegistry(class_2960 id) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), id);
    }
}
