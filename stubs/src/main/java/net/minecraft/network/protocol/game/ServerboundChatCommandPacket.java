// Stand-in for Minecraft 1.21.5: ServerboundChatCommandPacket, a /command typed by the player (without the slash).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundChatCommandPacket(String command) implements Packet<ServerGamePacketListener> {
    @Override
    public void handle(ServerGamePacketListener handler) {
        handler.handleChatCommand(this);
    }
}
