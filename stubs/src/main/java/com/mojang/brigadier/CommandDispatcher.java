// Stand-in for Brigadier's CommandDispatcher (small working replacement): holds the command tree, parses a typed line
// against its literals and arguments (checking each node's requirement) and runs the matching command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        String[] error = {null};
        Command<S> command = match(root, new StringReader(input), source, arguments, error);
        if (command == null) {
            throw new CommandSyntaxException(error[0] != null ? error[0] : "Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Finds the command the rest of the line leads to below {@code node}, trying literals before arguments. */
    private Command<S> match(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                             String[] error) {
        if (!reader.canRead()) return node.getCommand();
        // Unlike Brigadier, which tries only the literal matching the next word when there is one,
        // this stub still tries the arguments when that literal's branch finds no command.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child.isLiteral() != literals || !child.canUse(source)) continue;
                int start = reader.getCursor();
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                    }
                    if (reader.canRead()) reader.skip();
                    Map<String, Object> branch = new HashMap<>(arguments);
                    if (!child.isLiteral()) branch.put(child.getName(), value);
                    Command<S> command = match(child, reader, source, branch, error);
                    if (command != null) {
                        arguments.putAll(branch);
                        return command;
                    }
                } catch (CommandSyntaxException e) {
                    if (!child.isLiteral()) error[0] = e.getMessage();
                }
                reader.setCursor(start);
            }
        }
        return null;
    }
}
