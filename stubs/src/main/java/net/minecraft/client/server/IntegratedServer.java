// Stand-in for Minecraft 1.21.5: the singleplayer server that runs inside the client (net.minecraft.client.server.IntegratedServer).
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private final GameProfile host;

    public IntegratedServer(Path worldDir, GameProfile host) {
        super(worldDir);
        this.host = host;
    }

    @Override
    public boolean isSingleplayerOwner(GameProfile profile) {
        return host.getName().equalsIgnoreCase(profile.getName());
    }

    @Override
    public boolean isDedicatedServer() {
        return false;
    }
}
