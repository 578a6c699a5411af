// Stand-in for Minecraft 1.21.5: GuiGraphics; it records the strings and faces drawn.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public record DrawnString(String text, List<Segment> segments, int x, int y) {}
    public record Segment(String text, Style style) {}
    public record Face(ResourceLocation texture, int x, int y, int size) {}

    private final List<DrawnString> strings = new ArrayList<>();
    private final List<Face> faces = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft) {}

    public List<DrawnString> strings() { return strings; }
    public List<Face> faces() { return faces; }

    /**
     * The colour argument is ignored in every drawString of this stub; only the text, its styles
     * and the position are recorded.
     */
    public int drawString(Font font, String text, int x, int y, int color) {
        return text == null ? 0 : draw(font, List.of(new Segment(text, Style.EMPTY)), x, y);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        List<Segment> segments = new ArrayList<>();
        text.accept((position, style, codePoint) -> segments.add(new Segment(Character.toString(codePoint), style)));
        return draw(font, segments, x, y);
    }

    public int drawString(Font font, Component text, int x, int y, int color) { return draw(font, segments(text), x, y); }

    private int draw(Font font, List<Segment> segments, int x, int y) {
        String plain = String.join("", segments.stream().map(Segment::text).toList());
        int[] scissor = scissors.peek();
        // Only a vertical overlap with the innermost scissor is tested, and the whole string is
        // kept or dropped; Minecraft clips the drawn pixels on both axes.
        if (scissor == null || y + 8 >= scissor[1] && y < scissor[3]) strings.add(new DrawnString(plain, segments, x, y));
        return x + font.width(plain);
    }

    // stand-in only
    public static List<Segment> segments(FormattedText text) {
        List<Segment> segments = new ArrayList<>();
        text.visit((style, content) -> {
            if (!content.isEmpty()) segments.add(new Segment(content, style));
            return Optional.empty();
        }, Style.EMPTY);
        return segments;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * This stub draws and records nothing; Minecraft fills the rectangle with the colour.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {}

    public void enableScissor(int minX, int minY, int maxX, int maxY) { scissors.push(new int[] {minX, minY, maxX, maxY}); }

    public void disableScissor() { scissors.pop(); }

    // stand-in only: PlayerFaceRenderer's record
    public void drawFace(ResourceLocation texture, int x, int y, int size) { faces.add(new Face(texture, x, y, size)); }
}
