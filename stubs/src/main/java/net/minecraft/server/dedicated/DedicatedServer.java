// Stand-in for Minecraft 1.21.5: DedicatedServer, a server on a loopback port.
// Stand-in: the listener accepts connections and closes them for now (no protocol yet).
package net.minecraft.server.dedicated;

import java.io.IOException;
import java.net.*;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.slf4j.*;

public class DedicatedServer extends MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("DedicatedServer");
    private final int port;
    private final ServerSocket serverSocket;

    public DedicatedServer(Path worldDir, int port) throws IOException {
        super(worldDir);
        long start = System.nanoTime();
        this.port = port;
        setPlayerList(new DedicatedPlayerList(this, new PlayerDataStorage(getServerDirectory(), getFixerUpper()), 20));
        getCommands();
        LOGGER.info("Starting Minecraft server on 127.0.0.1:{}", port);
        this.serverSocket = new ServerSocket();
        this.serverSocket.setReuseAddress(true);
        this.serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread acceptor = new Thread(this::acceptLoop, "Server Connection Listener");
        acceptor.setDaemon(true);
        acceptor.start();
        double seconds = (System.nanoTime() - start) / 1.0E9;
        System.out.println(String.format(Locale.ROOT, "Done (%.3fs)! For help, type \"help\"", seconds));
        System.out.flush();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                handleConnection(socket);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) LOGGER.warn("Failed to accept a connection", e);
            }
        }
    }

    protected void handleConnection(Socket socket) throws IOException {
        socket.close();
    }

    @Override
    public boolean isDedicatedServer() {
        return true;
    }

    @Override
    protected void onServerExit() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            LOGGER.warn("Failed to close the listener", e);
        }
    }
}
