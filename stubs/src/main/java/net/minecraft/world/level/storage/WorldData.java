// Stand-in for Minecraft 1.21.5: WorldData, what level.dat holds.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

import org.jetbrains.annotations.Nullable;

public interface WorldData {
    @Nullable
    CompoundTag getLoadedPlayerTag();

    boolean isAllowCommands();

    CompoundTag createTag(@Nullable CompoundTag playerTag);
}
