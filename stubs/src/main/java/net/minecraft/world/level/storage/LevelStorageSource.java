// Stand-in for Minecraft 1.21.5: the saves folder (net.minecraft.world.level.storage.LevelStorageSource).
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    private final Path baseDir;

    /**
     * The game's constructor also takes a backup folder, a directory validator and a data fixer.
     */
    public LevelStorageSource(Path baseDir) {
        this.baseDir = baseDir;
    }

    public Path getBaseDir() {
        return baseDir;
    }
}
