// Stand-in for Minecraft 1.21.5: ServerboundChatPacket, a chat message typed by the player.
// Stand-in shape: no signature and no last-seen list.
package net.minecraft.network.protocol.game;

import java.time.Instant;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatPacket(String message, Instant timeStamp, long salt) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener handler) {
        handler.handleChat(this);
    }
}
