// Stand-in for Minecraft 1.21.5: AbstractButton, pressed by a click or ENTER.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void onPress();

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}

    @Override
    public void onClick(double mouseX, double mouseY) { onPress(); }

    /**
     * Only ENTER presses the button here; Minecraft also accepts SPACE and keypad ENTER, and plays
     * the click sound.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible || keyCode != GLFW.GLFW_KEY_ENTER) return false;
        onPress();
        return true;
    }
}
