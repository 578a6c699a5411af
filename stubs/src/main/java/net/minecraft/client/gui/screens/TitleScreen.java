// Stand-in for Minecraft 1.21.5: TitleScreen, the main menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.translatableWithFallback("narrator.screen.title", "Title Screen")); }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    protected void init() {
        // Only three buttons are built; the game's title menu also has options, language and
        // accessibility buttons, a panorama and splash text.
        int top = height / 4 + 48;
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.singleplayer", "Singleplayer"),
                b -> minecraft.setScreen(new SelectWorldScreen(this))).bounds(width / 2 - 100, top, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.multiplayer", "Multiplayer"),
                b -> minecraft.setScreen(new JoinMultiplayerScreen(this))).bounds(width / 2 - 100, top + 24, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.quit", "Quit Game"),
                b -> minecraft.stop()).bounds(width / 2 + 2, top + 84, 98, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, "MINECRAFT", width / 2, 30, 0xFFFFFF);
        graphics.drawString(font, "Minecraft 1.21.5", 2, height - 10, 0xFFFFFF);
        graphics.drawString(font, "Copyright Mojang AB. Do not distribute!", width - 236, height - 10, 0xFFFFFF);
    }
}
