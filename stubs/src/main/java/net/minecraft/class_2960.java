// Stand-in for Minecraft's Identifier (class_2960): namespace:path.
package net.minecraft;

import java.util.Objects;

public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        // A leading colon leaves an empty namespace, which the constructor refuses; Minecraft
        // reads ":stone" as minecraft:stone.
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** The id, or null when it is not a valid identifier (tryParse). */
    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public int compareTo(class_2960 other) {
        // Compares the whole "namespace:path" text; Minecraft compares paths first, then
        // namespaces.
        return toString().compareTo(other.toString());
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
