// Stand-in for Minecraft 1.21.5: ClientboundDisconnectPacket, the server's reason for closing the connection.
package net.minecraft.network.protocol.common;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;

public record ClientboundDisconnectPacket(Component reason) implements Packet<ClientCommonPacketListener> {
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundDisconnectPacket> STREAM_CODEC = StreamCodec.composite(
            ComponentSerialization.TRUSTED_STREAM_CODEC, ClientboundDisconnectPacket::reason, ClientboundDisconnectPacket::new);

    @Override
    public void handle(ClientCommonPacketListener handler) {
        handler.handleDisconnect(this);
    }
}
