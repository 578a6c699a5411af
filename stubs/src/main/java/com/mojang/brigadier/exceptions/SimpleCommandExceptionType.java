// Stand-in for Brigadier: SimpleCommandExceptionType.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) {
        this.message = message;
    }

    /**
     * Brigadier instead offers create() and createWithContext(reader).
     */
    public CommandSyntaxException create(String input, int cursor) {
        return new CommandSyntaxException(this, message, input, cursor);
    }

    @Override
    public String toString() {
        return message.getString();
    }
}
