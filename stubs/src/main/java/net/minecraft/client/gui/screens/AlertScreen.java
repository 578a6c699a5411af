// Stand-in for Minecraft 1.21.5: AlertScreen, a message with one button that runs the callback.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * The button is always labelled Back; Minecraft's AlertScreen also has a constructor that takes
 * the button label and whether ESC closes the screen.
 */
public class AlertScreen extends Screen {
    private final Runnable callback;
    private final Component messageText;
    private MultiLineLabel message = MultiLineLabel.EMPTY;

    public AlertScreen(Runnable callback, Component title, Component messageText) {
        super(title);
        this.callback = callback;
        this.messageText = messageText;
    }

    @Override
    protected void init() {
        message = MultiLineLabel.create(font, messageText, width - 50);
        int y = Math.min(90 + message.getLineCount() * 9 + 12, height - 24);
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> callback.run()).bounds(width / 2 - 100, y, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 70, 0xFFFFFF);
        message.renderCentered(graphics, width / 2, 90);
    }
}
