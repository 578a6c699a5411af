// Stand-in for Minecraft 1.21.5: ClientboundLoginDisconnectPacket, the server refuses the login.
package net.minecraft.network.protocol.login;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundLoginDisconnectPacket(Component reason) implements Packet<ClientLoginPacketListener> {
    @Override
    public void handle(ClientLoginPacketListener handler) {
        handler.handleDisconnect(this);
    }
}
