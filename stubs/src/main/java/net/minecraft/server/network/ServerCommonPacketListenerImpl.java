// Stand-in for Minecraft 1.21.5: ServerCommonPacketListenerImpl, the server side shared by configuration and play.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;
import net.minecraft.server.MinecraftServer;

import org.slf4j.*;

public abstract class ServerCommonPacketListenerImpl implements ServerCommonPacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerCommonPacketListenerImpl");

    protected final MinecraftServer server;
    protected final Connection connection;
    private final GameProfile playerProfile;
    private final boolean transferred;
    private final int latency;

    public ServerCommonPacketListenerImpl(MinecraftServer server, Connection connection, CommonListenerCookie cookie) {
        this.server = server;
        this.connection = connection;
        this.playerProfile = cookie.gameProfile();
        this.transferred = cookie.transferred();
        // latency keeps the cookie's value; this stub has no keep-alive, whose replies update it
        // in Minecraft.
        this.latency = cookie.latency();
        connection.setListener(this);
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        if (isSingleplayerOwner()) {
            LOGGER.info("Stopping singleplayer server as player logged out");
            server.halt(false);
        }
    }

    @Override
    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        // Minecraft's is empty; here each payload goes to standin.host.Wire.
        standin.host.Wire.receiveOnServer(this, server, packet.payload());
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    @Override
    public void disconnect(Component reason) {
        disconnect(new DisconnectionDetails(reason));
    }

    public void disconnect(DisconnectionDetails details) {
        connection.send(new ClientboundDisconnectPacket(details.reason()));
        connection.disconnect(details);
        server.executeIfPossible(connection::handleDisconnection);
    }

    protected boolean isSingleplayerOwner() {
        return server.isSingleplayerOwner(playerProfile);
    }

    protected CommonListenerCookie createCookie(net.minecraft.server.level.ClientInformation clientInformation) {
        return new CommonListenerCookie(playerProfile, latency, clientInformation, transferred);
    }
}
