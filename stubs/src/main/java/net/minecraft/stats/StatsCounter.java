// Stand-in for Minecraft 1.21.5: StatsCounter, a player's statistic values.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class StatsCounter {
    protected final Map<Stat<?>, Integer> stats = new ConcurrentHashMap<>();

    public void increment(Player player, Stat<?> stat, int amount) {
        int value = (int) Math.min((long) getValue(stat) + amount, Integer.MAX_VALUE);
        setValue(player, stat, value);
    }

    public void setValue(Player player, Stat<?> stat, int value) {
        stats.put(stat, value);
    }

    public int getValue(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }
}
