// Stand-in for Minecraft 1.21.5: ServerLoginPacketListenerImpl, the server side of the login phase (offline mode:
// the profile comes from the name), then configuration once the client acknowledges.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;

import java.util.Set;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.login.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.jetbrains.annotations.Nullable;
import org.slf4j.*;

public class ServerLoginPacketListenerImpl implements ServerLoginPacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerLoginPacketListenerImpl");
    private final MinecraftServer server;
    final Connection connection;
    @Nullable
    private GameProfile authenticatedProfile;
    private Set<ResourceLocation> channels = Set.of();

    public ServerLoginPacketListenerImpl(MinecraftServer server, Connection connection) {
        this.server = server;
        this.connection = connection;
    }

    @Override
    public void handleHello(ServerboundHelloPacket packet) {
        if (!packet.name().matches("[A-Za-z0-9_]{1,16}")) {
            disconnect(Component.literal("Invalid characters in username"));
            return;
        }
        channels = packet.channels();
        authenticatedProfile = UUIDUtil.createOfflineProfile(packet.name());
        LOGGER.info("UUID of player {} is {}", authenticatedProfile.getName(), authenticatedProfile.getId());
        // Login finishes at once: no encryption or compression, and unlike Minecraft a player
        // already online with this profile is not kicked.
        connection.send(new ClientboundLoginFinishedPacket(authenticatedProfile));
    }

    @Override
    public void handleLoginAcknowledgement(ServerboundLoginAcknowledgedPacket packet) {
        if (authenticatedProfile == null) {
            disconnect(Component.literal("Unexpected login acknowledgement"));
            return;
        }
        ServerConfigurationPacketListenerImpl listener = new ServerConfigurationPacketListenerImpl(server, connection,
                CommonListenerCookie.createInitial(authenticatedProfile, false));
        NetworkRegistry.setChannels(listener, channels);
        listener.startConfiguration();
    }

    public void disconnect(Component reason) {
        LOGGER.info("Disconnecting {}: {}", authenticatedProfile != null ? authenticatedProfile.getName() : connection.getRemoteAddress(), reason.getString());
        connection.send(new ClientboundLoginDisconnectPacket(reason));
        connection.disconnect(reason);
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        LOGGER.info("{} lost connection: {}", authenticatedProfile != null ? authenticatedProfile.getName() : connection.getRemoteAddress(), details.reason().getString());
    }
}
