// Stand-in for Minecraft 1.21.5: ServerConnectionListener, the server's listening socket (loopback TCP here);
// each accepted connection starts in the login phase, its packets handled on the server thread.
package net.minecraft.server.network;

import java.io.IOException;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;

import org.slf4j.*;

public class ServerConnectionListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerConnectionListener");
    final MinecraftServer server;
    private final List<ServerSocket> channels = new CopyOnWriteArrayList<>();
    private final List<Connection> connections = new CopyOnWriteArrayList<>();

    public ServerConnectionListener(MinecraftServer server) {
        this.server = server;
    }

    /** Listens on the address and port (0: a free one); returns the port (stand-in: Mojang's returns nothing). */
    public int startTcpServerListener(InetAddress address, int port) throws IOException {
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
        channels.add(socket);
        // One blocking accept thread per socket here, where Minecraft uses Netty channels.
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Connection connection = new Connection(PacketFlow.SERVERBOUND);
                    connection.setListener(new ServerLoginPacketListenerImpl(server, connection));
                    // The list only grows; there is no tick, which in Minecraft's ticks each
                    // connection and drops closed ones.
                    connections.add(connection);
                    connection.attach(client, server::executeIfPossible);
                } catch (IOException e) {
                    if (!socket.isClosed()) LOGGER.warn("Failed to accept a connection", e);
                }
            }
        }, "Server Connection Listener #" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
        return socket.getLocalPort();
    }

    public void stop() {
        for (ServerSocket socket : channels) {
            try {
                socket.close();
            } catch (IOException e) {
                LOGGER.warn("Failed to close the listener", e);
            }
        }
    }
}
