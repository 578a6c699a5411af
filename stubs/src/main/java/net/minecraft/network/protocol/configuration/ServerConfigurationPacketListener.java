// Stand-in for Minecraft 1.21.5: ServerConfigurationPacketListener, the server side of the configuration phase.
package net.minecraft.network.protocol.configuration;

import net.minecraft.network.protocol.common.ServerCommonPacketListener;

public interface ServerConfigurationPacketListener extends ServerCommonPacketListener {
    void handleConfigurationFinished(ServerboundFinishConfigurationPacket packet);
}
