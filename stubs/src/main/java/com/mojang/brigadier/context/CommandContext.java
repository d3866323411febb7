// Stand-in for Brigadier's CommandContext (small working replacement): the source and the parsed arguments.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // Wrong types give ClassCastException here, or no check at all for ints, not Brigadier's
        // IllegalArgumentException.
        if (clazz == int.class || clazz == Integer.class) return (V) value;
        return clazz.cast(value);
    }
}
