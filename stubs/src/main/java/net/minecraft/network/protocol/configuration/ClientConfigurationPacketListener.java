// Stand-in for Minecraft 1.21.5: ClientConfigurationPacketListener, the client side of the configuration phase.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

public interface ClientConfigurationPacketListener extends ClientCommonPacketListener {
    void handleConfigurationFinished(ClientboundFinishConfigurationPacket packet);
}
