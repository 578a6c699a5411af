// Stand-in for Minecraft 1.21.5: PlayerList, the server's online players, their data, stats and advancements.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;

import org.jetbrains.annotations.Nullable;
import org.slf4j.*;

public abstract class PlayerList {
    public static final String OPLIST_FILE_NAME = "ops.json";
    private static final Logger LOGGER = LoggerFactory.getLogger("PlayerList");

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new ConcurrentHashMap<>();
    private final ServerOpList ops;
    private final Map<UUID, ServerStatsCounter> stats = new ConcurrentHashMap<>();
    private final Map<UUID, PlayerAdvancements> advancements = new ConcurrentHashMap<>();
    private final PlayerDataStorage playerIo;
    protected final int maxPlayers;
    private int chatIndex;

    public PlayerList(MinecraftServer server, PlayerDataStorage playerIo, int maxPlayers) {
        this.server = server;
        this.playerIo = playerIo;
        this.maxPlayers = maxPlayers;
        this.ops = new ServerOpList(server.getServerDirectory().resolve(OPLIST_FILE_NAME).toFile());
    }

    /**
     * Always puts the player in the overworld and sends only the login, join-message and
     * player-info packets, where the game's PlayerList restores the saved dimension and sends many
     * more setup packets.
     */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        GameProfile profile = player.getGameProfile();
        Optional<CompoundTag> loaded = load(player);
        ServerLevel level = server.overworld();
        player.setServerLevel(level);
        LOGGER.info("{}[{}] logged in with entity id {} at ({}, {}, {})", profile.getName(),
                connection.getRemoteAddress() != null ? connection.getRemoteAddress() : "local",
                player.getId(), player.getX(), player.getY(), player.getZ());
        ServerGamePacketListenerImpl listener = new ServerGamePacketListenerImpl(server, connection, player, cookie);
        listener.send(new ClientboundLoginPacket(player.getId(), false, Set.of(Level.OVERWORLD), maxPlayers,
                level.dimension(), player.getX(), player.getY(), player.getZ()));
        broadcastSystemMessage(Component.translatable("multiplayer.player.joined", player.getDisplayName())
                .withStyle(ChatFormatting.YELLOW), false);
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
        level.addNewPlayer(player);
        player.connection.send(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(players));
        if (loaded.isEmpty()) {
            LOGGER.debug("No saved data for {}: a new player", profile.getName());
        }
    }

    public Optional<CompoundTag> load(ServerPlayer player) {
        CompoundTag singleplayer = server.getWorldData().getLoadedPlayerTag();
        if (server.isSingleplayerOwner(player.getGameProfile()) && singleplayer != null) {
            player.load(singleplayer);
            LOGGER.debug("loading single player");
            return Optional.of(singleplayer);
        }
        return playerIo.load(player);
    }

    protected void save(ServerPlayer player) {
        playerIo.save(player);
        ServerStatsCounter statsCounter = stats.get(player.getUUID());
        if (statsCounter != null) statsCounter.save();
        PlayerAdvancements playerAdvancements = advancements.get(player.getUUID());
        if (playerAdvancements != null) playerAdvancements.save();
    }

    public void remove(ServerPlayer player) {
        save(player);
        player.serverLevel().removePlayerImmediately(player);
        player.getAdvancements().stopListening();
        players.remove(player);
        UUID uuid = player.getUUID();
        if (playersByUUID.get(uuid) == player) {
            playersByUUID.remove(uuid);
            stats.remove(uuid);
            advancements.remove(uuid);
        }
        broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(uuid)));
    }

    public ServerPlayer getPlayerForLogin(GameProfile profile, ClientInformation clientInformation) {
        return new ServerPlayer(server, server.overworld(), profile, clientInformation);
    }

    public void broadcastAll(Packet<?> packet) {
        for (ServerPlayer player : players) {
            player.connection.send(packet);
        }
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.sendSystemMessage(message);
        for (ServerPlayer player : players) {
            player.sendSystemMessage(message, overlay);
        }
    }

    /**
     * Sends the same packet to every player, without the per-recipient chat visibility and
     * filtering checks the game's PlayerList applies.
     */
    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender, ChatType.Bound boundChatType) {
        server.logChatMessage(message.decoratedContent(), boundChatType, null);
        int globalIndex = chatIndex++;
        for (ServerPlayer player : players) {
            player.connection.send(new ClientboundPlayerChatPacket(globalIndex, message.sender(), 0,
                    message.signedContent(), message.timeStamp(), message.unsignedContent(), boundChatType));
        }
    }

    public void saveAll() {
        for (ServerPlayer player : players) {
            save(player);
        }
    }

    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.connection.disconnect(Component.translatable("multiplayer.disconnect.server_shutdown"));
        }
    }

    /**
     * Only ever uses stats/<uuid>.json, unlike the game, which first renames an old stats file
     * named after the player.
     */
    public ServerStatsCounter getPlayerStats(Player player) {
        UUID uuid = player.getUUID();
        ServerStatsCounter counter = stats.get(uuid);
        if (counter == null) {
            File dir = server.getWorldPath(LevelResource.PLAYER_STATS_DIR).toFile();
            counter = new ServerStatsCounter(server, new File(dir, uuid + ".json"));
            stats.put(uuid, counter);
        }
        return counter;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        UUID uuid = player.getUUID();
        PlayerAdvancements playerAdvancements = advancements.get(uuid);
        if (playerAdvancements == null) {
            Path file = server.getWorldPath(LevelResource.PLAYER_ADVANCEMENTS_DIR).resolve(uuid + ".json");
            playerAdvancements = new PlayerAdvancements(server.getFixerUpper(), this, server.getAdvancements(), file, player);
            advancements.put(uuid, playerAdvancements);
        }
        playerAdvancements.setPlayer(player);
        return playerAdvancements;
    }

    /**
     * The game also resends the permission level to the player if they are online, while this stub
     * only updates the list.
     */
    public void op(GameProfile profile) {
        ops.add(new ServerOpListEntry(profile, server.getOperatorUserPermissionLevel(), ops.canBypassPlayerLimit(profile)));
    }

    /**
     * Like op, this skips the permission-level update that the game sends to an online player.
     */
    public void deop(GameProfile profile) {
        ops.remove(profile);
    }

    /**
     * Lacks the game's allow-commands-for-all-players check, so only a listed profile or a
     * singleplayer owner with commands allowed counts.
     */
    public boolean isOp(GameProfile profile) {
        return ops.contains(profile) || server.isSingleplayerOwner(profile) && server.getWorldData().isAllowCommands();
    }

    public ServerOpList getOps() {
        return ops;
    }

    @Nullable
    public CompoundTag getSingleplayerData() {
        return null;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUUID.get(uuid);
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getGameProfile().getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }
}
