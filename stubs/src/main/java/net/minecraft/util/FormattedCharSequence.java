// Stand-in for Minecraft 1.21.5: FormattedCharSequence, styled characters (one line of text).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean accept(FormattedCharSink sink);

    static FormattedCharSequence forward(String text, Style style) {
        // Every code point gets position 0, while the game passes each one's index.
        return sink -> text.codePoints().allMatch(codePoint -> sink.accept(0, style, codePoint));
    }

    // stand-in only
    static String plain(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.accept((position, style, codePoint) -> out.appendCodePoint(codePoint) != null);
        return out.toString();
    }
}
