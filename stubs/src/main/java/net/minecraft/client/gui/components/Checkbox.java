// Stand-in for Minecraft 1.21.5: Checkbox, a labelled box that toggles on press.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractButton {
    private boolean selected;
    private final OnValueChange onValueChange;

    Checkbox(int x, int y, int maxWidth, Component message, Font font, boolean selected, OnValueChange onValueChange) {
        // The width is box plus gap plus label, capped at maxWidth, and the height is one line;
        // Minecraft's checkbox wraps a label wider than maxWidth onto more lines and grows taller.
        super(x, y, Math.min(font.lineHeight + 12 + font.width(message), maxWidth), font.lineHeight + 8, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) { return new Builder(message, font); }

    @Override
    public void onPress() {
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    public boolean selected() { return selected; }

    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int maxWidth = Integer.MAX_VALUE;
        private int x;
        private int y;
        private OnValueChange onValueChange = (checkbox, value) -> {};
        private boolean selected;
        private Tooltip tooltip;

        Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder onValueChange(OnValueChange onValueChange) { this.onValueChange = onValueChange; return this; }
        public Builder selected(boolean selected) { this.selected = selected; return this; }
        public Builder tooltip(Tooltip tooltip) { this.tooltip = tooltip; return this; }
        public Builder maxWidth(int maxWidth) { this.maxWidth = maxWidth; return this; }

        public Checkbox build() {
            Checkbox box = new Checkbox(x, y, maxWidth, message, font, selected, onValueChange);
            box.setTooltip(tooltip);
            return box;
        }
    }
}
