// Stand-in for Brigadier's CommandNode (small working replacement): a literal or an argument in the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement;
    private Command<S> command;
    private final SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command,
                       SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.suggestions = suggestions;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean isLiteral() { return type == null; }
    public SuggestionProvider<S> getCustomSuggestions() { return suggestions; }

    public boolean canUse(S source) {
        return requirement == null || requirement.test(source);
    }

    /** Reads this node's token at the reader's cursor; returns the argument value (the name for a literal). */
    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        String word = reader.readUnquotedString();
        if (!word.equals(name)) throw new CommandSyntaxException("Unknown or incomplete command");
        return word;
    }

    /** Adds a child; a child of the same name is merged into the one already there. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        if (node.requirement != null) existing.requirement = node.requirement;
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }
}
