// Stand-in for Brigadier: CommandExceptionType.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
