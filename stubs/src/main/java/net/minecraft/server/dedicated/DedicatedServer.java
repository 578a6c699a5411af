// Stand-in for Minecraft 1.21.5: DedicatedServer, a server listening on a loopback port (0: any free port, see getPort()).
package net.minecraft.server.dedicated;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.slf4j.*;

public class DedicatedServer extends MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("DedicatedServer");

    public DedicatedServer(Path worldDir, int port) throws IOException {
        super(worldDir);
        long start = System.nanoTime();
        setPlayerList(new DedicatedPlayerList(this, new PlayerDataStorage(getServerDirectory(), getFixerUpper()), 20));
        getCommands();
        // Listens at construction on loopback only; Minecraft's initServer binds the address and
        // port set in server.properties.
        setPort(getConnection().startTcpServerListener(InetAddress.getLoopbackAddress(), port));
        LOGGER.info("Starting Minecraft server on 127.0.0.1:{}", getPort());
        double seconds = (System.nanoTime() - start) / 1.0E9;
        System.out.println(String.format(Locale.ROOT, "Done (%.3fs)! For help, type \"help\"", seconds));
        System.out.flush();
    }

    @Override
    public boolean isDedicatedServer() {
        return true;
    }
}
