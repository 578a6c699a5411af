// Stand-in for Minecraft 1.21.5: ServerboundFinishConfigurationPacket, the client acknowledges the end of configuration.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.Packet;

public class ServerboundFinishConfigurationPacket implements Packet<ServerConfigurationPacketListener> {
    public static final ServerboundFinishConfigurationPacket INSTANCE = new ServerboundFinishConfigurationPacket();

    private ServerboundFinishConfigurationPacket() {
    }

    @Override
    public void handle(ServerConfigurationPacketListener handler) {
        handler.handleConfigurationFinished(this);
    }
}
