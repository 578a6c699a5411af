// Stand-in for Minecraft 1.21.5: Packet, a message handled by a packet listener.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    void handle(T handler);
}
