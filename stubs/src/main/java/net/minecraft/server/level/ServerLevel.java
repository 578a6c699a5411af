// Stand-in for Minecraft 1.21.5: ServerLevel, a dimension on the server (its players only).
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public void addNewPlayer(ServerPlayer player) {
        // Only lists the player; Minecraft's also adds the player entity to the level.
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayerImmediately(ServerPlayer player) {
        players.remove(player);
    }
}
