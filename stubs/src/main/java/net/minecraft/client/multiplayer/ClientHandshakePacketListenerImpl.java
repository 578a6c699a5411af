// Stand-in for Minecraft 1.21.5: ClientHandshakePacketListenerImpl, the client side of the login phase.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.login.*;

public class ClientHandshakePacketListenerImpl implements ClientLoginPacketListener {
    private final Connection connection;
    private final Minecraft minecraft;
    private final Screen parent;

    public ClientHandshakePacketListenerImpl(Connection connection, Minecraft minecraft, Screen parent) {
        this.connection = connection;
        this.minecraft = minecraft;
        this.parent = parent;
    }

    @Override
    public void handleLoginFinished(ClientboundLoginFinishedPacket packet) {
        connection.send(ServerboundLoginAcknowledgedPacket.INSTANCE);
        connection.setListener(new ClientConfigurationPacketListenerImpl(minecraft, connection, packet.gameProfile(), parent));
    }

    @Override
    public void handleDisconnect(ClientboundLoginDisconnectPacket packet) {
        connection.disconnect(packet.reason());
        // Reported at once here; the game reports the loss on a later tick.
        connection.handleDisconnection();
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        // A null parent stays null here; the game falls back to a title screen.
        Screen screen = new DisconnectedScreen(parent, Component.translatable("connect.failed"), details.reason());
        if (minecraft.getSingleplayerServer() != null) {
            minecraft.disconnect(screen, false);
        } else {
            minecraft.setPendingConnection(null);
            minecraft.setScreen(screen);
        }
    }
}
