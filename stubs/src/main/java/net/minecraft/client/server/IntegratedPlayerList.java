// Stand-in for Minecraft 1.21.5: IntegratedPlayerList, keeps the singleplayer owner's data for level.dat's Player tag.
package net.minecraft.client.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.jetbrains.annotations.Nullable;

public class IntegratedPlayerList extends PlayerList {
    @Nullable
    private CompoundTag playerData;

    public IntegratedPlayerList(IntegratedServer server, PlayerDataStorage playerIo) {
        super(server, playerIo, 8);
    }

    @Override
    protected void save(ServerPlayer player) {
        if (getServer().isSingleplayerOwner(player.getGameProfile())) {
            playerData = player.saveWithoutId(new CompoundTag());
        }
        super.save(player);
    }

    @Override
    @Nullable
    public CompoundTag getSingleplayerData() {
        return playerData;
    }
}
