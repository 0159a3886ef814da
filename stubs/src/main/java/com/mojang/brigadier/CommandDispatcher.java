// Stand-in for Brigadier's CommandDispatcher (rpgmythos stubs): the command tree; parses typed commands against it and runs them.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>(null, null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the input (no leading slash) down the tree, trying the children the source may use (a matching
     * literal before arguments), and runs the command of the node where the input ends.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] furthest = new CommandSyntaxException[1];
        CommandContext<S> context = parse(root, new StringReader(input), source, new LinkedHashMap<>(), furthest);
        if (context == null) {
            // Only the failure that reached furthest into the input is thrown. Brigadier rethrows
            // a child's error only when exactly one child failed, and otherwise reports an unknown
            // command or argument.
            throw furthest[0] != null ? furthest[0] : new CommandSyntaxException("Unknown or incomplete command", input.length());
        }
        return context.getCommand().run(context);
    }

    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
            CommandSyntaxException[] furthest) {
        if (!reader.canRead()) {
            Command<S> command = node.getCommand();
            return command != null ? new CommandContext<>(source, arguments, command) : null;
        }
        if (node != root) {
            if (reader.peek() != ' ') return null;
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        reader.setCursor(start);
        CommandNode<S> literal = node.getChild(word);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source) || (literal != null && literal.isLiteral() && child != literal)) continue;
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                }
                Map<String, Object> parsed = new LinkedHashMap<>(arguments);
                if (!child.isLiteral()) parsed.put(child.getName(), value);
                CommandContext<S> context = parse(child, reader, source, parsed, furthest);
                // The first child whose parse ends on a command wins, whereas Brigadier parses
                // every usable child and keeps the best-ranked result.
                if (context != null) return context;
            } catch (CommandSyntaxException e) {
                if (furthest[0] == null || e.getCursor() >= furthest[0].getCursor()) furthest[0] = e;
            }
            reader.setCursor(start);
        }
        return null;
    }
}
