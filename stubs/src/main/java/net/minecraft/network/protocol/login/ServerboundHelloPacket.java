// Stand-in for Minecraft 1.21.5: ServerboundHelloPacket, the client's name and profile id at login.
// Stand-in shape: it also carries the custom payload ids the client can take (as a loader's channel list would).
package net.minecraft.network.protocol.login;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public record ServerboundHelloPacket(String name, UUID profileId, Set<ResourceLocation> channels) implements Packet<ServerLoginPacketListener> {
    @Override
    public void handle(ServerLoginPacketListener handler) {
        handler.handleHello(this);
    }
}
