// Stand-in for Minecraft's EntityArgumentType (class_2186): a command argument naming a player (a name, @s or @p).
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {
    }

    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        class_2300 selector = context.getArgument(name, class_2300.class);
        class_2168 source = context.getSource();
        // @p gives the source's own player rather than the nearest one, and any other text counts
        // only as a player name, with no UUIDs or selector arguments.
        class_3222 player = selector.name().equals("@s") || selector.name().equals("@p") ? source.method_44023()
                : source.method_9211().method_3760().method_14571().stream()
                        .filter(p -> p.method_5820().equals(selector.name())).findFirst().orElse(null);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) throw new CommandSyntaxException("Expected a player");
        return new class_2300(reader.getString().substring(start, reader.getCursor()));
    }
}
