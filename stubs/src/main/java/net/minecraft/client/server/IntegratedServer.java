// Stand-in for Minecraft 1.21.5: the singleplayer server that runs inside the client (net.minecraft.client.server.IntegratedServer);
// it listens on a free loopback port and the client joins it like any server.
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.PlayerDataStorage;

public class IntegratedServer extends MinecraftServer {
    private final GameProfile host;

    public IntegratedServer(Path worldDir, GameProfile host) throws IOException {
        super(worldDir);
        this.host = host;
        setPlayerList(new IntegratedPlayerList(this, new PlayerDataStorage(getServerDirectory(), getFixerUpper())));
        setPort(getConnection().startTcpServerListener(InetAddress.getLoopbackAddress(), 0));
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
