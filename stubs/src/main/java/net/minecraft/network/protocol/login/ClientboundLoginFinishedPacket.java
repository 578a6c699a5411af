// Stand-in for Minecraft 1.21.5: ClientboundLoginFinishedPacket, the profile the server accepted.
package net.minecraft.network.protocol.login;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.Packet;

public record ClientboundLoginFinishedPacket(GameProfile gameProfile) implements Packet<ClientLoginPacketListener> {
    @Override
    public void handle(ClientLoginPacketListener handler) {
        handler.handleLoginFinished(this);
    }
}
