// Stand-in for Brigadier: BuiltInExceptionProvider (the dispatcher's own errors).
package com.mojang.brigadier.exceptions;

public interface BuiltInExceptionProvider {
    SimpleCommandExceptionType dispatcherUnknownCommand();

    SimpleCommandExceptionType dispatcherUnknownArgument();
}
