// Stand-in for Minecraft 1.21.5: Connection, one end of a client-server connection.
// Stand-in: the transport is plugged in with setSender/setCloser; received packets go to the listener.
package net.minecraft.network;

import java.net.SocketAddress;
import java.util.*;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.*;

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

    public PacketFlow getReceiving() {
        return receiving;
    }

    public void setListener(PacketListener listener) {
        this.packetListener = listener;
    }

    @Nullable
    public PacketListener getPacketListener() {
        return packetListener;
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
        if (!connected || listener == null) return;
        try {
            ((Packet<PacketListener>) packet).handle(listener);
        } catch (ClassCastException e) {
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
