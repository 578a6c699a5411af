// Stand-in for Minecraft 1.21.5: ServerCommonPacketListener, what the server handles in configuration and play.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;

public interface ServerCommonPacketListener extends PacketListener {
    void handleCustomPayload(ServerboundCustomPayloadPacket packet);

    void disconnect(Component reason);
}
