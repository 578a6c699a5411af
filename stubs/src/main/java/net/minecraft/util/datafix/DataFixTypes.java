// Stand-in for Minecraft 1.21.5: DataFixTypes. The stand-in fixer knows no schemas, so data passes unchanged.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;

public enum DataFixTypes {
    PLAYER;

    public CompoundTag update(DataFixer fixer, CompoundTag tag, int fromVersion, int toVersion) {
        return tag;
    }

    public CompoundTag updateToCurrentVersion(DataFixer fixer, CompoundTag tag, int version) {
        return update(fixer, tag, version, SharedConstants.WORLD_VERSION);
    }
}
