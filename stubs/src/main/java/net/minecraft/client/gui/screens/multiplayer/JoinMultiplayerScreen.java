// Stand-in for Minecraft 1.21.5: JoinMultiplayerScreen; here an address box and Join.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private static final Component ENTER_IP = Component.translatableWithFallback("addServer.enterIp", "Server Address");
    protected final Screen lastScreen;
    private String address = "";

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.translatableWithFallback("multiplayer.title", "Play Multiplayer"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        // An address box stands where the game lists saved and LAN servers with add, edit and
        // direct-connect buttons.
        EditBox box = new EditBox(font, width / 2 - 100, 66, 200, 20, ENTER_IP);
        box.setMaxLength(128);
        box.setValue(address);
        box.setResponder(value -> address = value);
        setInitialFocus(addRenderableWidget(box));
        // Join stays active for any text; the game's direct-connect screen waits for a valid
        // address.
        addRenderableWidget(Button.builder(Component.translatableWithFallback("selectServer.select", "Join Server"),
                b -> join(new ServerData(Component.translatableWithFallback("selectServer.defaultName", "Minecraft Server").getString(),
                        address.trim(), ServerData.Type.OTHER))).bounds(width / 2 - 154, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose()).bounds(width / 2 + 4, height - 52, 150, 20).build());
    }

    private void join(ServerData server) {
        ConnectScreen.startConnecting(this, minecraft, server.ip, server);
    }

    @Override
    public void onClose() { minecraft.setScreen(lastScreen); }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 20, 0xFFFFFF);
        graphics.drawString(font, ENTER_IP, width / 2 - 100, 54, 0xA0A0A0);
    }
}
