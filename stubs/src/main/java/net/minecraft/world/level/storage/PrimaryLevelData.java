// Stand-in for Minecraft 1.21.5: PrimaryLevelData, the world's level.dat data (name, commands flag, host player).
package net.minecraft.world.level.storage;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public class PrimaryLevelData implements WorldData {
    private final String levelName;
    private final boolean allowCommands;
    @Nullable
    private final CompoundTag loadedPlayerTag;

    public PrimaryLevelData(String levelName, boolean allowCommands, @Nullable CompoundTag loadedPlayerTag) {
        this.levelName = levelName;
        this.allowCommands = allowCommands;
        this.loadedPlayerTag = loadedPlayerTag;
    }

    public static PrimaryLevelData parse(CompoundTag data, String defaultName) {
        return new PrimaryLevelData(data.getStringOr("LevelName", defaultName),
                data.getBooleanOr("allowCommands", false),
                data.getCompound("Player").orElse(null));
    }

    @Override
    @Nullable
    public CompoundTag getLoadedPlayerTag() {
        return loadedPlayerTag;
    }

    @Override
    public boolean isAllowCommands() {
        return allowCommands;
    }

    /**
     * Writes only the name, commands flag, version fields, play time and host player; the game's
     * level data also stores world options, game rules, spawn and more.
     */
    @Override
    public CompoundTag createTag(@Nullable CompoundTag playerTag) {
        CompoundTag data = new CompoundTag();
        data.putString("LevelName", levelName);
        data.putBoolean("allowCommands", allowCommands);
        data.putInt("DataVersion", SharedConstants.WORLD_VERSION);
        data.putLong("LastPlayed", System.currentTimeMillis());
        CompoundTag version = new CompoundTag();
        version.putString("Name", SharedConstants.VERSION_STRING);
        version.putInt("Id", SharedConstants.WORLD_VERSION);
        data.put("Version", version);
        if (playerTag != null) data.put("Player", playerTag);
        return data;
    }
}
