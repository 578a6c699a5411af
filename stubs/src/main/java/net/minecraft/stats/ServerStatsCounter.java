// Stand-in for Minecraft 1.21.5: ServerStatsCounter, a player's statistics read from and saved to their JSON file.
package net.minecraft.stats;

import com.google.gson.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import net.minecraft.SharedConstants;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import org.slf4j.*;

public class ServerStatsCounter extends StatsCounter {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerStatsCounter");
    private final MinecraftServer server;
    private final File file;

    public ServerStatsCounter(MinecraftServer server, File file) {
        this.server = server;
        this.file = file;
        if (file.isFile()) {
            try {
                parseLocal(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            } catch (Exception e) {
                LOGGER.error("Couldn't read statistics file {}", file, e);
            }
        }
    }

    /**
     * Reads only the minecraft:custom section and runs no data fixer, while the game's
     * ServerStatsCounter fixes the file's data and reads every stat type.
     */
    public void parseLocal(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject all = root.has("stats") ? root.getAsJsonObject("stats") : new JsonObject();
        JsonObject custom = all.getAsJsonObject(Stats.CUSTOM.getId().toString());
        if (custom == null) return;
        for (Map.Entry<String, JsonElement> e : custom.entrySet()) {
            ResourceLocation id = ResourceLocation.tryParse(e.getKey());
            if (id != null && e.getValue().isJsonPrimitive()) {
                stats.put(Stats.CUSTOM.get(id), e.getValue().getAsInt());
            }
        }
    }

    protected String toJson() {
        Map<String, JsonObject> byType = new TreeMap<>();
        for (Map.Entry<Stat<?>, Integer> e : stats.entrySet()) {
            byType.computeIfAbsent(e.getKey().getType().getId().toString(), k -> new JsonObject())
                    .addProperty(e.getKey().getValue().toString(), e.getValue());
        }
        JsonObject all = new JsonObject();
        byType.forEach(all::add);
        JsonObject root = new JsonObject();
        root.add("stats", all);
        root.addProperty("DataVersion", SharedConstants.WORLD_VERSION);
        return root.toString();
    }

    public void save() {
        try {
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            Files.writeString(file.toPath(), toJson(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Couldn't save stats to {}", file, e);
        }
    }

    /**
     * The game also marks the stat dirty so that it is sent to the client, while here it only
     * stores the value.
     */
    @Override
    public void setValue(Player player, Stat<?> stat, int value) {
        super.setValue(player, stat, value);
    }
}
