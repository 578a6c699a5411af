// Stand-in for Minecraft 1.21.5: Stats (the custom stat type and the time stats).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>(ResourceLocation.withDefaultNamespace("custom"));
    public static final ResourceLocation PLAY_TIME = ResourceLocation.withDefaultNamespace("play_time");
    public static final ResourceLocation TOTAL_WORLD_TIME = ResourceLocation.withDefaultNamespace("total_world_time");
}
