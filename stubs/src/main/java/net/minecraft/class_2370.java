// Stand-in for Minecraft's SimpleRegistry (class_2370): holds what is registered, refuses a second registration of one id.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2370<T> implements class_7922<T> {
    private final String name;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2370(String name) {
        this.name = name;
    }

    void add(class_2960 id, T entry) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration in " + name + " for id " + id);
        entries.put(id, entry);
        ids.put(entry, id);
    }

    @Override
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }

    @Override
    public java.util.Optional<T> method_17966(class_2960 id) {
        return java.util.Optional.ofNullable(entries.get(id));
    }

    @Override
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
