/*
 * Lays out a list of posts once, in the constructor, wrapping every body line to fit and stacking
 * the posts by their computed heights. Rendering and clicks both turn each post's stored offset
 * into a screen y by subtracting the scroll. That way the × hit box tested in mouseClicked matches
 * the one highlighted in renderWidget. Scroll stays between zero and the content height minus the
 * panel height. The items are fixed at construction, so new content needs a new panel.
 */
package es.talsaren.headmate.client.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A scrollable list of posts with an author face, its colour on the edge and
 * an optional delete button. Shared by the diary's board and session log.
 */
final class FeedPanel extends AbstractWidget {

    record Item(int color, ResourceLocation face, Component header, List<Component> lines,
                @Nullable Runnable onDelete) {}

    /**
     * A post with its offset from the top of the content, its height and its wrapped body lines.
     */
    private record Laid(Item item, int y, int height, List<FormattedCharSequence> body) {}

    private final Font font;
    private final List<Laid> laid = new ArrayList<>();
    private final Component emptyText;
    /**
     * Sum of all post heights, fixed once the constructor ends.
     */
    private int contentHeight;
    /**
     * Pixels scrolled from the top, kept within 0..maxScroll().
     */
    private double scroll;

    FeedPanel(Font font, int x, int y, int width, int height, List<Item> items, Component emptyText) {
        super(x, y, width, height, Component.empty());
        this.font = font;
        this.emptyText = emptyText;

        int cursor = 0;
        for (Item item : items) {
            var body = new ArrayList<FormattedCharSequence>();
            for (Component line : item.lines()) {
                // Lines wrap at the width minus 34, since text starts at x + 24 after the face
                // column.
                body.addAll(font.split(line, width - 34));
            }
            // 16 for the header, 10 per wrapped line and 6 of padding: a post with two wrapped
            // lines is 16 + 20 + 6 = 42 pixels tall.
            int h = 16 + body.size() * 10 + 6;
            laid.add(new Laid(item, cursor, h, body));
            cursor += h;
        }
        contentHeight = cursor;
    }

    private double maxScroll() {
        // Zero when everything fits, so a short list never scrolls.
        return Math.max(0, contentHeight - height);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        // Each wheel notch moves 20 pixels; scrolling up (positive scrollY) lowers the offset.
        scroll = Mth.clamp(scroll - scrollY * 20, 0, maxScroll());
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click over the panel is handled; other clicks are left for other widgets.
        if (!isMouseOver(mouseX, mouseY) || button != 0) return false;
        for (Laid entry : laid) {
            int top = getY() + entry.y - (int) scroll;
            if (entry.item.onDelete() == null) continue;
            // A 12-by-10 box at the post's top right, the area where the × is drawn.
            if (mouseX >= getX() + width - 14 && mouseX <= getX() + width - 2
                    && mouseY >= top + 2 && mouseY <= top + 12) {
                entry.item.onDelete().run();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Translucent black backdrop; an empty list shows only the centred placeholder text.
        graphics.fill(getX(), getY(), getX() + width, getY() + height, 0x66000000);
        if (laid.isEmpty()) {
            graphics.drawCenteredString(font, emptyText, getX() + width / 2, getY() + height / 2 - 4, 0x909090);
            return;
        }

        // Clips drawing to the panel so posts scrolled partly out are cut at its edges.
        graphics.enableScissor(getX(), getY(), getX() + width, getY() + height);
        for (Laid entry : laid) {
            int top = getY() + entry.y - (int) scroll;
            // Posts lying wholly above or below the panel are skipped.
            if (top + entry.height < getY() || top > getY() + height) continue;

            // Colours carry no alpha; OR-ing in 0xFF000000 makes the edge and frame fills opaque.
            Item item = entry.item;
            // The author's colour down the left edge.
            graphics.fill(getX() + 2, top + 2, getX() + 3, top + entry.height - 2, 0xFF000000 | item.color());
            // The face, framed in the author's colour.
            graphics.fill(getX() + 6, top + 2, getX() + 19, top + 15, 0xFF000000 | item.color());
            // The face is 11 pixels wide inside the 13-pixel frame filled above, leaving a
            // one-pixel border in the author's colour.
            PlayerFaceRenderer.draw(graphics, item.face(), getX() + 7, top + 3, 11, true, false, 0xFFFFFFFF);

            graphics.drawString(font, item.header(), getX() + 24, top + 4, 0xFFFFFF);

            if (item.onDelete() != null) {
                boolean hover = mouseX >= getX() + width - 14 && mouseX <= getX() + width - 2
                        && mouseY >= top + 2 && mouseY <= top + 12;
                graphics.drawString(font, "\u00d7", getX() + width - 11, top + 3, hover ? 0xFF5555 : 0x909090);
            }

            int lineY = top + 16;
            for (FormattedCharSequence line : entry.body) {
                graphics.drawString(font, line, getX() + 24, lineY, 0xE0E0E0);
                lineY += 10;
            }
        }
        graphics.disableScissor();

        if (maxScroll() > 0) {
            // The bar's height is the visible share of the content, at least 16: a 200-pixel panel
            // over 400 pixels of content gives a 100-pixel bar.
            int barHeight = Math.max(16, (int) (height * ((double) height / contentHeight)));
            // The bar's top moves from the panel's top to its bottom minus the bar's height as
            // scroll goes from 0 to maxScroll.
            int barY = getY() + (int) ((height - barHeight) * (scroll / maxScroll()));
            graphics.fill(getX() + width - 2, barY, getX() + width, barY + barHeight, 0xFFA0A0A0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
