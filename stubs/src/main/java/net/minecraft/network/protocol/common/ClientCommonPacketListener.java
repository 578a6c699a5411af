// Stand-in for Minecraft 1.21.5: ClientCommonPacketListener, what the client handles in configuration and play.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;

public interface ClientCommonPacketListener extends PacketListener {
    void handleCustomPayload(ClientboundCustomPayloadPacket packet);

    void handleDisconnect(ClientboundDisconnectPacket packet);
}
