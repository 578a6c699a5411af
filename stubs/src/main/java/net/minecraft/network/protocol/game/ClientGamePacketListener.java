// Stand-in for Minecraft 1.21.5: ClientGamePacketListener, the client side of the play phase.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientCommonPacketListener;

public interface ClientGamePacketListener extends ClientCommonPacketListener {
    void handleLogin(ClientboundLoginPacket packet);

    void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet);

    void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket packet);

    void handlePlayerChat(ClientboundPlayerChatPacket packet);

    void handleSystemChat(ClientboundSystemChatPacket packet);
}
