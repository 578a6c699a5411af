// Stand-in for Minecraft 1.21.5: WorldCreationUiState, the new world's name and folder.
package net.minecraft.client.gui.screens.worldselection;

import java.nio.file.Files;
import java.nio.file.Path;

public class WorldCreationUiState {
    private final Path savesDirectory;
    private String name;
    private String targetFolder;

    public WorldCreationUiState(Path savesDirectory) {
        this.savesDirectory = savesDirectory;
        setName("New World");
    }

    public String getName() { return name; }

    // as vanilla's FileUtil.findAvailableName
    public void setName(String name) {
        this.name = name;
        // Unlike the game's FileUtil, reserved Windows names and over-long names are not adjusted.
        String base = name.trim().replaceAll("[\\\\/:*?\"<>|.]", "_");
        if (base.isEmpty()) base = "World";
        targetFolder = base;
        for (int i = 1; Files.exists(savesDirectory.resolve(targetFolder)); i++) targetFolder = base + " (" + i + ")";
    }

    public String getTargetFolder() { return targetFolder; }
}
