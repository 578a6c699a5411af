// Stand-in for Minecraft 1.21.5: PlayerAdvancements, a player's advancement progress in its JSON file.
// The stand-in has no advancement definitions: the progress read is kept and written back as it is.
package net.minecraft.server;

import com.google.gson.*;
import com.mojang.datafixers.DataFixer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

import net.minecraft.SharedConstants;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.slf4j.*;

public class PlayerAdvancements {
    private static final Logger LOGGER = LoggerFactory.getLogger("PlayerAdvancements");
    private final PlayerList playerList;
    private final Path playerSavePath;
    private ServerPlayer player;
    private JsonObject progress = new JsonObject();

    public PlayerAdvancements(DataFixer dataFixer, PlayerList playerList, ServerAdvancementManager manager,
                              Path playerSavePath, ServerPlayer player) {
        this.playerList = playerList;
        this.playerSavePath = playerSavePath;
        this.player = player;
        // The DataFixer argument is ignored, so older progress is kept as read; Minecraft's
        // upgrades it from its DataVersion.
        load(manager);
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Empty here; Minecraft's unregisters the criterion listeners of every advancement.
     */
    public void stopListening() {
    }

    private void load(ServerAdvancementManager manager) {
        if (Files.isRegularFile(playerSavePath)) {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(playerSavePath, StandardCharsets.UTF_8)).getAsJsonObject();
                json.remove("DataVersion");
                progress = json;
            } catch (Exception e) {
                LOGGER.error("Couldn't parse player advancements in {}", playerSavePath, e);
            }
        }
    }

    public void save() {
        JsonObject json = progress.deepCopy();
        json.addProperty("DataVersion", SharedConstants.WORLD_VERSION);
        try {
            Path dir = playerSavePath.getParent();
            if (dir != null) Files.createDirectories(dir);
            Files.writeString(playerSavePath, new GsonBuilder().setPrettyPrinting().create().toJson(json), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Couldn't save player advancements to {}", playerSavePath, e);
        }
    }
}
