// Stand-in for Minecraft 1.21.5: NbtUtils (the DataVersion helpers).
package net.minecraft.nbt;

import net.minecraft.SharedConstants;

public final class NbtUtils {
    public static CompoundTag addCurrentDataVersion(CompoundTag tag) {
        return addDataVersion(tag, SharedConstants.WORLD_VERSION);
    }

    public static CompoundTag addDataVersion(CompoundTag tag, int version) {
        tag.putInt("DataVersion", version);
        return tag;
    }

    public static int getDataVersion(CompoundTag tag, int defaultValue) {
        return tag.getIntOr("DataVersion", defaultValue);
    }
}
