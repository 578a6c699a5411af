// Stand-in for Minecraft 1.21.5: PauseScreen, the game menu.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(showPauseMenu ? Component.translatableWithFallback("menu.game", "Game Menu")
                : Component.translatableWithFallback("menu.paused", "Game Paused"));
        this.showPauseMenu = showPauseMenu;
    }

    public boolean showsPauseMenu() { return showPauseMenu; }

    @Override
    protected void init() {
        // Only Back to Game and the leave button are built; the game's pause menu also has
        // options, advancements, statistics, feedback and LAN buttons.
        if (!showPauseMenu) return;
        addRenderableWidget(Button.builder(Component.translatableWithFallback("menu.returnToGame", "Back to Game"),
                b -> minecraft.setScreen(null)).bounds(width / 2 - 102, height / 4 + 8, 204, 20).build());
        Component leave = minecraft.getSingleplayerServer() != null
                ? Component.translatableWithFallback("menu.returnToMenu", "Save and Quit to Title")
                : Component.translatableWithFallback("menu.disconnect", "Disconnect");
        addRenderableWidget(Button.builder(leave, b -> {
            b.active = false;
            onDisconnect();
        }).bounds(width / 2 - 102, height / 4 + 104, 204, 20).build());
    }

    private void onDisconnect() {
        boolean local = minecraft.getSingleplayerServer() != null;
        minecraft.disconnect(new GenericMessageScreen(Component.translatableWithFallback("menu.savingLevel", "Saving world")), false);
        TitleScreen title = new TitleScreen();
        minecraft.setScreen(local ? title : new JoinMultiplayerScreen(title));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, showPauseMenu ? 40 : 10, 0xFFFFFF);
    }
}
