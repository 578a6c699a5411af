// Stand-in for Minecraft 1.21.5: the client's play-phase packet handler (net.minecraft.client.multiplayer.ClientPacketListener).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;

import org.jetbrains.annotations.Nullable;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final GameProfile localGameProfile;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();

    public ClientPacketListener(Minecraft minecraft, Connection connection, GameProfile localGameProfile) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.localGameProfile = localGameProfile;
    }

    public void handleLogin(ClientboundLoginPacket packet) {
        minecraft.setScreen(null);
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

    public Connection getConnection() {
        return connection;
    }

    /** Stand-in only: closes the connection when the client leaves. */
    public void close() {
        connection.disconnect((net.minecraft.network.chat.Component) null);
    }
}
