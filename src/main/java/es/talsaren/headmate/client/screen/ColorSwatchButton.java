/*
 * Draws a square color swatch that reports its color to onPick when pressed and asks current each
 * frame whether it is the selected color.
 */
package es.talsaren.headmate.client.screen;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/** A flat color button: filled square, white ring when selected. */
final class ColorSwatchButton extends AbstractButton {
    private final int color;
    private final IntConsumer onPick;
    private final IntSupplier current;

    ColorSwatchButton(int x, int y, int size, int color, IntSupplier current, IntConsumer onPick) {
        // The label is the color as six hex digits, such as "#3A7FFF" for 0x3A7FFF, and is used
        // for narration.
        super(x, y, size, size, Component.literal(String.format("#%06X", color)));
        this.color = color;
        this.current = current;
        this.onPick = onPick;
    }

    @Override
    public void onPress() {
        onPick.accept(color);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Checked on each draw, so picking a color through another swatch moves the white ring
        // without any extra calls.
        boolean selected = current.getAsInt() == color;
        int border = selected ? 0xFFFFFFFF : isHoveredOrFocused() ? 0xFFA0A0A0 : 0xFF000000;
        graphics.fill(getX(), getY(), getX() + width, getY() + height, border);
        // The fill sits 1 pixel inside the border and forces full alpha, so a plain 0xRRGGBB color
        // draws opaque.
        graphics.fill(getX() + 1, getY() + 1, getX() + width - 1, getY() + height - 1, 0xFF000000 | color);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }
}
