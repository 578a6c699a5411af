// Stand-in for Minecraft 1.21.5: ClientboundFinishConfigurationPacket, the server ends configuration.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.Packet;

public class ClientboundFinishConfigurationPacket implements Packet<ClientConfigurationPacketListener> {
    public static final ClientboundFinishConfigurationPacket INSTANCE = new ClientboundFinishConfigurationPacket();

    private ClientboundFinishConfigurationPacket() {
    }

    @Override
    public void handle(ClientConfigurationPacketListener handler) {
        handler.handleConfigurationFinished(this);
    }
}
