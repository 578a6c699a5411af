// Stand-in for Minecraft 1.21.5: Font, fixed width (6 px a character, 9 px a line) with word wrap.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6; // stand-in only
    public final int lineHeight = 9;

    /**
     * Every code point counts here, section-sign formatting codes included; Minecraft gives those
     * codes no width.
     */
    public int width(String text) { return text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(FormattedCharSequence.plain(text)); }

    public String plainSubstrByWidth(String text, int width) {
        int chars = width / CHAR_WIDTH;
        return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        StringBuilder plain = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        for (GuiGraphics.Segment segment : GuiGraphics.segments(text)) {
            plain.append(segment.text());
            segment.text().chars().forEach(c -> styles.add(segment.style()));
        }
        int max = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int start = 0, next; start <= plain.length(); start = next) {
            int end = plain.indexOf("\n", start);
            if (end < 0) end = plain.length();
            next = end + 1;
            if (end - start > max) {
                int space = plain.lastIndexOf(" ", start + max);
                end = space > start ? space : start + max;
                next = space > start ? space + 1 : end;
            }
            int from = start, to = end;
            lines.add(sink -> {
                for (int i = from; i < to; i++) if (!sink.accept(i - from, styles.get(i), plain.charAt(i))) return false;
                return true;
            });
        }
        return lines;
    }
}
