// Stand-in for Brigadier: CommandContext (source, input, node).
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
    private final S source;
    private final String input;

    /**
     * The node is dropped here; Brigadier's context keeps its nodes.
     */
    public CommandContext(S source, String input, CommandNode<S> node) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }
}
