// Stand-in for Minecraft 1.21.5: MultiLineLabel, word-wrapped text.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public interface MultiLineLabel {
    MultiLineLabel EMPTY = of(null, List.of());

    static MultiLineLabel create(Font font, FormattedText text, int maxWidth) {
        return of(font, font.split(text, maxWidth));
    }

    private static MultiLineLabel of(Font font, List<FormattedCharSequence> lines) {
        return new MultiLineLabel() {
            @Override
            public void renderCentered(GuiGraphics graphics, int x, int y) {
                for (int i = 0; i < lines.size(); i++) graphics.drawCenteredString(font, lines.get(i), x, y + i * 9, 0xFFFFFF);
            }

            @Override
            public int renderLeftAligned(GuiGraphics graphics, int x, int y, int lineHeight, int color) {
                for (FormattedCharSequence line : lines) {
                    graphics.drawString(font, line, x, y, color);
                    y += lineHeight;
                }
                return y;
            }

            @Override
            public int getLineCount() { return lines.size(); }
        };
    }

    void renderCentered(GuiGraphics graphics, int x, int y);

    int renderLeftAligned(GuiGraphics graphics, int x, int y, int lineHeight, int color);

    int getLineCount();
}
