// Stand-in for Minecraft 1.21.5: the client's copy of a dimension (net.minecraft.client.multiplayer.ClientLevel),
// holding the players the client knows.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public List<AbstractClientPlayer> players() {
        return players;
    }
}
