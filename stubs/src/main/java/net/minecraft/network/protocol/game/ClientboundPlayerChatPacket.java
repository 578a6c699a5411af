// Stand-in for Minecraft 1.21.5: ClientboundPlayerChatPacket, a player's chat message.
// Stand-in shape: no signatures; the body is the plain text of the message.
package net.minecraft.network.protocol.game;

import java.time.Instant;
import java.util.UUID;

import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.Packet;

import org.jetbrains.annotations.Nullable;

public record ClientboundPlayerChatPacket(int globalIndex, UUID sender, int index, String body, Instant timeStamp,
                                          @Nullable Component unsignedContent, ChatType.Bound chatType)
        implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handlePlayerChat(this);
    }
}
