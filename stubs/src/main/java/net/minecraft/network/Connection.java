// Stand-in for Minecraft 1.21.5: Connection, one end of a client-server connection over loopback TCP (frames in
// standin.host.Wire's form); received packets go to the listener on the executor (the game's thread).
package net.minecraft.network;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.game.*;

import org.jetbrains.annotations.Nullable;
import org.slf4j.*;

public class Connection {
    private static final Logger LOGGER = LoggerFactory.getLogger("Connection");
    private final PacketFlow receiving;
    private final List<Packet<?>> pending = new ArrayList<>();
    @Nullable
    private volatile PacketListener packetListener;
    @Nullable
    private Consumer<Packet<?>> sender;
    @Nullable
    private Runnable closer;
    @Nullable
    private SocketAddress address;
    private volatile boolean connected = true;
    private boolean disconnectionHandled;
    @Nullable
    private DisconnectionDetails disconnectionDetails;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    public void setSender(Consumer<Packet<?>> sender, @Nullable Runnable closer, @Nullable SocketAddress address) {
        List<Packet<?>> queued;
        synchronized (this) {
            this.sender = sender;
            this.closer = closer;
            this.address = address;
            queued = new ArrayList<>(pending);
            pending.clear();
        }
        queued.forEach(sender);
    }

    /** Stand-in-only: opens a loopback TCP connection to a server; packets are handled on the executor. */
    public static Connection connectToServer(InetSocketAddress address, Executor executor) throws IOException {
        Socket socket = new Socket();
        socket.connect(address, 5000);
        Connection connection = new Connection(PacketFlow.CLIENTBOUND);
        connection.attach(socket, executor);
        return connection;
    }

    /** Stand-in-only: runs this connection over the socket: frames out on send, a reader thread for frames in. */
    public void attach(Socket socket, Executor executor) throws IOException {
        socket.setTcpNoDelay(true);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    if (!connected) continue;
                    try {
                        Packet<?> packet = standin.host.Wire.decode(frame);
                        if (packet != null) executor.execute(() -> receive(packet));
                    } catch (RuntimeException e) {
                        LOGGER.warn("Dropping a packet that could not be read", e);
                    }
                }
            } catch (IOException e) {
                // end of stream or closed
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                executor.execute(() -> {
                    if (connected) {
                        disconnect(Component.translatable("disconnect.endOfStream"));
                        handleDisconnection();
                    }
                });
            }
        }, "Netty " + (receiving == PacketFlow.SERVERBOUND ? "Server" : "Client") + " IO #" + socket.getPort());
        reader.setDaemon(true);
        reader.start();
        setSender(packet -> {
            PacketListener listener = packetListener;
            byte[] bytes = standin.host.Wire.encode(packet, listener instanceof ClientGamePacketListener || listener instanceof ServerGamePacketListener);
            if (bytes == null) return;
            synchronized (out) {
                try {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                } catch (IOException e) {
                    LOGGER.debug("Failed to send {}", packet.getClass().getSimpleName(), e);
                }
            }
        }, () -> {
            try {
                socket.shutdownOutput();
            } catch (IOException ignored) {
            }
        }, socket.getRemoteSocketAddress());
    }

    public void send(Packet<?> packet) {
        if (!connected) return;
        Consumer<Packet<?>> target;
        synchronized (this) {
            target = sender;
            if (target == null) {
                pending.add(packet);
                return;
            }
        }
        target.accept(packet);
    }

    @SuppressWarnings("unchecked")
    public void receive(Packet<?> packet) {
        PacketListener listener = packetListener;
        // Packets reach the listener without checking isAcceptingMessages, unlike Minecraft, which
        // checks it before handling a packet.
        if (!connected || listener == null) return;
        try {
            ((Packet<PacketListener>) packet).handle(listener);
        } catch (ClassCastException e) {
            // A mismatched packet is only logged and the connection stays open, unlike Minecraft,
            // which also disconnects with multiplayer.disconnect.invalid_packet.
            LOGGER.warn("Packet {} does not belong to {}", packet.getClass().getSimpleName(), listener.getClass().getSimpleName());
        }
    }

    public void disconnect(@Nullable Component reason) {
        disconnect(new DisconnectionDetails(reason != null ? reason : Component.translatable("disconnect.disconnected")));
    }

    public void disconnect(DisconnectionDetails details) {
        Runnable close;
        synchronized (this) {
            if (!connected) return;
            connected = false;
            disconnectionDetails = details;
            close = closer;
        }
        if (close != null) close.run();
    }

    public void handleDisconnection() {
        PacketListener listener;
        synchronized (this) {
            if (connected || disconnectionHandled) return;
            disconnectionHandled = true;
            listener = packetListener;
        }
        if (listener != null) {
            listener.onDisconnect(disconnectionDetails != null ? disconnectionDetails
                    : new DisconnectionDetails(Component.translatable("multiplayer.disconnect.generic")));
        }
    }

    public boolean isConnected() {
        return connected;
    }

    @Nullable
    public SocketAddress getRemoteAddress() {
        return address;
    }
}
