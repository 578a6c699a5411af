// Stand-in for Minecraft 1.21.5: TextColor, an RGB text colour (named when it is a legacy colour).
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class TextColor {
    private static final String CUSTOM_COLOR_PREFIX = "#";

    private final int value;
    @Nullable
    private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    private TextColor(int value) {
        this(value, null);
    }

    public static TextColor fromRgb(int color) {
        return new TextColor(color);
    }

    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        Integer color = formatting.getColor();
        return color != null && formatting.isColor() ? new TextColor(color, formatting.getName()) : null;
    }

    public int getValue() {
        return value;
    }

    public String serialize() {
        return name != null ? name : formatValue();
    }

    public String formatValue() {
        return String.format(Locale.ROOT, "#%06X", value);
    }

    /**
     * This stub returns null on bad input, whereas the game returns an error result. A hex value
     * above six digits is masked to its low 24 bits by the constructor instead of being rejected
     * as out of range.
     */
    @Nullable
    public static TextColor parseColor(String text) {
        if (text.startsWith(CUSTOM_COLOR_PREFIX)) {
            try {
                return fromRgb(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        ChatFormatting formatting = ChatFormatting.getByName(text);
        return formatting == null ? null : fromLegacyFormat(formatting);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TextColor other && value == other.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return serialize();
    }
}
