// Stand-in for Minecraft 1.21.5: ServerboundLoginAcknowledgedPacket, the client moves on to configuration.
package net.minecraft.network.protocol.login;

import net.minecraft.network.protocol.Packet;

public class ServerboundLoginAcknowledgedPacket implements Packet<ServerLoginPacketListener> {
    public static final ServerboundLoginAcknowledgedPacket INSTANCE = new ServerboundLoginAcknowledgedPacket();

    private ServerboundLoginAcknowledgedPacket() {
    }

    @Override
    public void handle(ServerLoginPacketListener handler) {
        handler.handleLoginAcknowledgement(this);
    }
}
