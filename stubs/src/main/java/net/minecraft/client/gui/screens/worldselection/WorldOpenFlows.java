// Stand-in for Minecraft 1.21.5: WorldOpenFlows, opening a world of saves/ or creating a fresh one; both start the
// integrated server through Minecraft.doWorldLoad.
package net.minecraft.client.gui.screens.worldselection;

import java.io.IOException;
import java.nio.file.*;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.*;
import net.minecraft.world.level.storage.*;

import org.slf4j.LoggerFactory;

public class WorldOpenFlows {
    private final Minecraft minecraft;
    private final LevelStorageSource levelSource;

    public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
        this.minecraft = minecraft;
        this.levelSource = levelSource;
    }

    public void openWorld(String levelId, Runnable onCancel) {
        Path worldDir = levelSource.getBaseDir().resolve(levelId);
        // Only the folder's existence is checked; the game also reads the level data and may ask
        // about backups before loading an older world.
        if (!Files.isDirectory(worldDir)) {
            LoggerFactory.getLogger(WorldOpenFlows.class).warn("No world folder {}", worldDir);
            onCancel.run();
            return;
        }
        minecraft.doWorldLoad(worldDir);
    }

    /** Stand-in shape: Mojang's also takes the level settings, world options and generator. */
    public void createFreshLevel(String levelId, String levelName) {
        Path worldDir = levelSource.getBaseDir().resolve(levelId);
        try {
            Files.createDirectories(worldDir);
            CompoundTag root = new CompoundTag();
            root.put("Data", new PrimaryLevelData(levelName, false, null).createTag(null));
            NbtIo.writeCompressed(root, worldDir.resolve(LevelResource.LEVEL_DATA_FILE.getId()));
        } catch (IOException e) {
            LoggerFactory.getLogger(WorldOpenFlows.class).error("Failed to create world {}", worldDir, e);
            return;
        }
        minecraft.doWorldLoad(worldDir);
    }
}
