// Stand-in for Minecraft 1.21.5: StatType, a family of statistics (e.g. minecraft:custom).
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class StatType<T> {
    private final ResourceLocation id;
    private final Map<T, Stat<T>> map = new ConcurrentHashMap<>();

    /**
     * Takes an id here, while the game's constructor takes a registry and a display name.
     */
    public StatType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Stat<T> get(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(this, v));
    }
}
