// Stand-in for Minecraft 1.21.5: DisconnectedScreen, why a connection ended.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    private final Screen parent;
    private final Component reason;
    private MultiLineLabel message = MultiLineLabel.EMPTY;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.reason = reason;
    }

    @Override
    protected void init() {
        message = MultiLineLabel.create(font, reason, width - 50);
        int y = Math.min(height / 2 + message.getLineCount() * 9 / 2 + 9, height - 30);
        addRenderableWidget(Button.builder(Component.translatableWithFallback("gui.toMenu", "Back to Server List"),
                b -> minecraft.setScreen(parent)).bounds(width / 2 - 100, y, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int textTop = height / 2 - message.getLineCount() * 9 / 2;
        graphics.drawCenteredString(font, title, width / 2, textTop - 18, 0xAAAAAA);
        message.renderCentered(graphics, width / 2, textTop);
    }

    @Override
    public boolean shouldCloseOnEsc() { return false; }
}
