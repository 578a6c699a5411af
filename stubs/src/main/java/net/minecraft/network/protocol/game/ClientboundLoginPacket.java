// Stand-in for Minecraft 1.21.5: ClientboundLoginPacket, the start of the play phase.
// Stand-in shape: Mojang's CommonPlayerSpawnInfo is reduced to the dimension and the spawn position.
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ClientboundLoginPacket(int playerId, boolean hardcore, Set<ResourceKey<Level>> levels, int maxPlayers,
                                     ResourceKey<Level> dimension, double x, double y, double z)
        implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleLogin(this);
    }
}
