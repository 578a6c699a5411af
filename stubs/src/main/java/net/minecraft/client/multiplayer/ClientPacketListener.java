// Stand-in for Minecraft 1.21.5: the client's play-phase packet handler (net.minecraft.client.multiplayer.ClientPacketListener):
// the level and player on login, the tab list with a client player for each entry, chat, custom payloads.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.time.Instant;
import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.player.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.game.*;

import org.jetbrains.annotations.Nullable;
import org.slf4j.*;

public class ClientPacketListener implements ClientGamePacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientPacketListener");
    private final Minecraft minecraft;
    private final Connection connection;
    private final GameProfile localGameProfile;
    private final Screen postDisconnectScreen;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    @Nullable private ClientLevel level;

    public ClientPacketListener(Minecraft minecraft, Connection connection, GameProfile localGameProfile, Screen postDisconnectScreen) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.localGameProfile = localGameProfile;
        this.postDisconnectScreen = postDisconnectScreen;
    }

    @Override
    public void handleLogin(ClientboundLoginPacket packet) {
        level = new ClientLevel(packet.dimension());
        LocalPlayer player = new LocalPlayer(level, this);
        player.setPos(packet.x(), packet.y(), packet.z());
        level.players().add(player);
        minecraft.setPendingConnection(null);
        minecraft.level = level;
        minecraft.player = player;
        // The screen closes at once; the game instead shows a level-loading screen until terrain
        // near the player has arrived.
        minecraft.setScreen(null);
    }

    @Override
    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.newEntries()) {
            if (entry.profile() == null || playerInfoMap.containsKey(entry.profileId())) continue;
            playerInfoMap.put(entry.profileId(), new PlayerInfo(entry.profile(), false));
            // Unlike the game, where player entities arrive only through entity-spawn packets, a
            // tab-list entry here also adds a RemotePlayer to the level.
            if (level != null && !entry.profileId().equals(localGameProfile.getId())) {
                level.players().add(new RemotePlayer(level, entry.profile()));
            }
        }
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.entries()) {
            PlayerInfo info = playerInfoMap.get(entry.profileId());
            if (info == null) {
                LOGGER.warn("Ignoring player info update for unknown player {} ({})", entry.profileId(), packet.actions());
            } else if (packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME)) {
                info.setTabListDisplayName(entry.displayName());
            }
        }
    }

    @Override
    public void handlePlayerInfoRemove(ClientboundPlayerInfoRemovePacket packet) {
        for (UUID id : packet.profileIds()) {
            playerInfoMap.remove(id);
            // Removing a tab-list entry also drops that player from the level here; the game
            // removes entities through their own packet.
            if (level != null && !id.equals(localGameProfile.getId())) level.players().removeIf(p -> p.getUUID().equals(id));
        }
    }

    @Override
    public void handlePlayerChat(ClientboundPlayerChatPacket packet) {
        PlayerInfo info = playerInfoMap.get(packet.sender());
        if (info == null) {
            LOGGER.error("Received player chat packet for unknown player with ID: {}", packet.sender());
            return;
        }
        PlayerChatMessage message = new PlayerChatMessage(packet.sender(), packet.body(), packet.timeStamp(), packet.unsignedContent());
        minecraft.getChatListener().handlePlayerChatMessage(message, info.getProfile(), packet.chatType());
    }

    @Override
    public void handleSystemChat(ClientboundSystemChatPacket packet) {
        minecraft.getChatListener().handleSystemMessage(packet.content(), packet.overlay());
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        standin.host.Wire.receiveOnClient(this, connection, packet.payload(), true);
    }

    @Override
    public void handleDisconnect(ClientboundDisconnectPacket packet) {
        connection.disconnect(packet.reason());
        connection.handleDisconnection();
    }

    @Override
    public void onDisconnect(DisconnectionDetails details) {
        minecraft.disconnect(new DisconnectedScreen(postDisconnectScreen, Component.translatable("disconnect.lost"), details.reason()), false);
    }

    public void sendChat(String message) {
        // Nothing is signed and the salt is a plain random long; the game signs chat and attaches
        // last-seen acknowledgements.
        send(new ServerboundChatPacket(message, Instant.now(), new Random().nextLong()));
    }

    public void sendCommand(String command) {
        send(new ServerboundChatCommandPacket(command));
    }

    public void send(Packet<?> packet) {
        connection.send(packet);
    }

    @Nullable
    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfoMap.get(id);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfoMap.values();
    }

    public GameProfile getLocalGameProfile() {
        return localGameProfile;
    }

    /** Stand-in only: closes the connection when the client leaves. */
    public void close() {
        connection.disconnect(Component.translatable("multiplayer.status.quitting"));
    }
}
