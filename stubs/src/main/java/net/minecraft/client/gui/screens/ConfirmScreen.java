// Stand-in for Minecraft 1.21.5: ConfirmScreen, a question with Yes / No.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * The buttons are always labelled Yes and No. Minecraft's ConfirmScreen also has a constructor
 * that takes both labels, and it can keep its buttons inactive for a set delay.
 */
public class ConfirmScreen extends Screen {
    private final Component message;
    private MultiLineLabel multilineMessage = MultiLineLabel.EMPTY;
    protected final Consumer<Boolean> callback; // 1.21.5: fastutil's BooleanConsumer (not on this class path)

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        multilineMessage = MultiLineLabel.create(font, message, width - 50);
        int y = Math.min(90 + multilineMessage.getLineCount() * 9 + 12, height - 24);
        addRenderableWidget(Button.builder(CommonComponents.GUI_YES, b -> callback.accept(true)).bounds(width / 2 - 155, y, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_NO, b -> callback.accept(false)).bounds(width / 2 + 5, y, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 70, 0xFFFFFF);
        multilineMessage.renderCentered(graphics, width / 2, 90);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) return super.keyPressed(keyCode, scanCode, modifiers);
        callback.accept(false);
        return true;
    }
}
