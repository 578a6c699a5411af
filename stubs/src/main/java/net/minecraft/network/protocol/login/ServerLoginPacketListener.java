// Stand-in for Minecraft 1.21.5: ServerLoginPacketListener, the server side of the login phase.
package net.minecraft.network.protocol.login;

import net.minecraft.network.PacketListener;

public interface ServerLoginPacketListener extends PacketListener {
    void handleHello(ServerboundHelloPacket packet);

    void handleLoginAcknowledgement(ServerboundLoginAcknowledgedPacket packet);
}
