// Stand-in for Minecraft 1.21.5: PacketListener, the handler side of a connection phase.
package net.minecraft.network;

public interface PacketListener {
    void onDisconnect(DisconnectionDetails details);

    default boolean isAcceptingMessages() {
        return true;
    }
}
