// Stand-in for Brigadier: CommandDispatcher, literal-only (no arguments, no redirects).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Runs of spaces and surrounding whitespace are accepted here, unlike Brigadier, which
        // rejects two spaces between words.
        String[] words = input.trim().isEmpty() ? new String[0] : input.trim().split(" +");
        CommandNode<S> node = root;
        int cursor = 0;
        for (String word : words) {
            CommandNode<S> child = node.getChild(word);
            if (child == null || !child.canUse(source)) {
                throw node == root
                        ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create(input, cursor)
                        : CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().create(input, cursor);
            }
            node = child;
            cursor = input.indexOf(word, cursor) + word.length();
        }
        if (node == root || node.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().create(input, cursor);
        }
        return node.getCommand().run(new CommandContext<>(source, input, node));
    }
}
