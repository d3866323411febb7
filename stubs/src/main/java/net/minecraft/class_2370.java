// Stand-in for Minecraft's SimpleRegistry (class_2370): holds what is registered, refuses a second registration of one id.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2370<T> implements class_7922<T> {
    private final String name;
    private final class_2960 defaultId;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    public class_2370(String name) {
        this(name, null);
    }

    /** A registry whose lookup of an unknown id gives the entry under defaultId (a DefaultedRegistry). */
    public class_2370(String name, class_2960 defaultId) {
        this.name = name;
        this.defaultId = defaultId;
    }

    void add(class_2960 id, T entry) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration in " + name + " for id " + id);
        entries.put(id, entry);
        ids.put(entry, id);
    }

    @Override
    public T method_10223(class_2960 id) {
        T entry = entries.get(id);
        return entry == null && defaultId != null ? entries.get(defaultId) : entry;
    }

    @Override
    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        return method_17966(key.method_29177()).map(class_6880.class_6883::new);
    }

    @Override
    public class_2960 method_10221(T value) {
        // An unregistered value gives null even when defaultId is set; Minecraft's defaulted
        // registry gives the default id instead.
        return ids.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
