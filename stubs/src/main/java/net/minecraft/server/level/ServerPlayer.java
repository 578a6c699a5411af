// Stand-in for Minecraft 1.21.5: ServerPlayer, a player on the server (connection, stats, advancements).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    private final ServerStatsCounter stats;
    private final PlayerAdvancements advancements;
    private ClientInformation clientInformation;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
        super(level, gameProfile);
        this.server = server;
        this.stats = server.getPlayerList().getPlayerStats(this);
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
        this.updateOptions(clientInformation);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public void updateOptions(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    @Override
    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(this, stat, amount);
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection != null) {
            connection.send(new ClientboundSystemChatPacket(message, overlay));
        }
    }

    @Nullable
    public Component getTabListDisplayName() {
        return null;
    }

    public int getTabListOrder() {
        return 0;
    }

    public CommandSource commandSource() {
        return this::sendSystemMessage;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(commandSource(), position(), new Vec2(getXRot(), getYRot()), serverLevel(),
                server.getProfilePermissions(getGameProfile()), getName().getString(), getDisplayName(), server, this);
    }

    /**
     * Empty here; Minecraft's marks the player disconnected, ejects passengers and wakes it if
     * sleeping.
     */
    public void disconnect() {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("Dimension", level().dimension().location().toString());
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Reads nothing beyond the superclass, so the Dimension tag written above is not read
        // back, unlike Minecraft.
        super.readAdditionalSaveData(tag);
    }
}
