// Stand-in for Minecraft 1.21.5: ConnectScreen, shown while the client connects and logs in (address "host[:port]").
package net.minecraft.client.gui.screens;

import java.io.IOException;
import java.net.InetSocketAddress;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.login.ServerboundHelloPacket;

import org.jetbrains.annotations.Nullable;

/**
 * Connects on the calling thread and reads the host and port from the text itself. Minecraft
 * instead takes a parsed ServerAddress, resolves it (including SRV records) and connects on a
 * separate thread.
 */
public class ConnectScreen extends Screen {
    private final Screen parent;
    @Nullable
    private Connection connection;

    private ConnectScreen(Screen parent) {
        super(Component.translatableWithFallback("connect.connecting", "Connecting to the server..."));
        this.parent = parent;
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, String address, @Nullable ServerData data) {
        ConnectScreen screen = new ConnectScreen(parent);
        minecraft.setScreen(screen);
        String host = address.trim();
        int port = 25565;
        int colon = host.lastIndexOf(':');
        try {
            if (colon >= 0) {
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            }
            Connection connection = Connection.connectToServer(new InetSocketAddress(host.isEmpty() ? "localhost" : host, port), minecraft::execute);
            screen.connection = connection;
            connection.setListener(new ClientHandshakePacketListenerImpl(connection, minecraft, parent));
            minecraft.setPendingConnection(connection);
            connection.send(new ServerboundHelloPacket(minecraft.getUser().getName(), minecraft.getUser().getProfileId(),
                    standin.host.ModLoader.channels(true)));
        } catch (IOException | RuntimeException e) {
            Screen failed = new DisconnectedScreen(parent, Component.translatable("connect.failed"),
                    Component.translatableWithFallback("disconnect.genericReason", "Internal Exception: %s", e.toString()));
            if (minecraft.getSingleplayerServer() != null) minecraft.disconnect(failed, false);
            else minecraft.setScreen(failed);
        }
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> {
            if (connection != null) connection.disconnect(Component.translatableWithFallback("connect.aborted", "Aborted"));
            minecraft.disconnect(parent, false);
        }).bounds(width / 2 - 100, height / 4 + 120 + 12, 200, 20).build());
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    /**
     * The title stays fixed, while Minecraft's screen changes its status text as login goes on.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, height / 2 - 50, 0xFFFFFF);
    }
}
