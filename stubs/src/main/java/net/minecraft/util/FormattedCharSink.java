// Stand-in for Minecraft 1.21.5: FormattedCharSink, takes a FormattedCharSequence's characters.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
