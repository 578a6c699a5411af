// Stand-in for Minecraft 1.21.5: ClientboundPlayerInfoRemovePacket, players leaving the tab list.
package net.minecraft.network.protocol.game;

import java.util.*;

import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handlePlayerInfoRemove(this);
    }
}
