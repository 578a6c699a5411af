// Stand-in for Minecraft 1.21.5: ServerGamePacketListener, the server side of the play phase.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ServerCommonPacketListener;

public interface ServerGamePacketListener extends ServerCommonPacketListener {
    void handleChat(ServerboundChatPacket packet);

    void handleChatCommand(ServerboundChatCommandPacket packet);

    void handleMovePlayer(ServerboundMovePlayerPacket packet);
}
