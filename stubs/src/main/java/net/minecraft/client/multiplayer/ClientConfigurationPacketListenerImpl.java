// Stand-in for Minecraft 1.21.5: ClientConfigurationPacketListenerImpl, the client side of the configuration phase.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.configuration.*;

public class ClientConfigurationPacketListenerImpl implements ClientConfigurationPacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final GameProfile localGameProfile;
    private final Screen postDisconnectScreen;

    public ClientConfigurationPacketListenerImpl(Minecraft minecraft, Connection connection, GameProfile localGameProfile, Screen postDisconnectScreen) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.localGameProfile = localGameProfile;
        this.postDisconnectScreen = postDisconnectScreen;
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        standin.host.Wire.receiveOnClient(this, connection, packet.payload(), false);
    }

    @Override
    public void handleDisconnect(ClientboundDisconnectPacket packet) {
        connection.disconnect(packet.reason());
        // Reported at once here; the game only closes the connection and reports the loss on a
        // later tick.
        connection.handleDisconnection();
    }

    @Override
    public void handleConfigurationFinished(ClientboundFinishConfigurationPacket packet) {
        connection.send(ServerboundFinishConfigurationPacket.INSTANCE);
        connection.setListener(new ClientPacketListener(minecraft, connection, localGameProfile, postDisconnectScreen));
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        // A null postDisconnectScreen stays null; the game falls back to the server list.
        minecraft.disconnect(new DisconnectedScreen(postDisconnectScreen, Component.translatable("disconnect.lost"), details.reason()), false);
    }
}
