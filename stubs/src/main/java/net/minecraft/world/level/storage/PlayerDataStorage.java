// Stand-in for Minecraft 1.21.5: PlayerDataStorage, playerdata/<uuid>.dat of a world.
package net.minecraft.world.level.storage;

import com.mojang.datafixers.DataFixer;

import java.io.File;
import java.nio.file.*;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.nbt.*;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.player.Player;

import org.slf4j.*;

public class PlayerDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("PlayerDataStorage");
    private final File playerDir;
    protected final DataFixer fixerUpper;

    public PlayerDataStorage(Path worldDir, DataFixer fixerUpper) {
        this.fixerUpper = fixerUpper;
        this.playerDir = worldDir.resolve(LevelResource.PLAYER_DATA_DIR.getId()).toFile();
        this.playerDir.mkdirs();
    }

    public void save(Player player) {
        try {
            CompoundTag tag = player.saveWithoutId(new CompoundTag());
            Path dir = playerDir.toPath();
            Files.createDirectories(dir);
            Path temp = Files.createTempFile(dir, player.getStringUUID() + "-", ".dat");
            NbtIo.writeCompressed(tag, temp);
            Path file = dir.resolve(player.getStringUUID() + ".dat");
            Path old = dir.resolve(player.getStringUUID() + ".dat_old");
            Util.safeReplaceFile(file, temp, old);
        } catch (Exception e) {
            LOGGER.warn("Failed to save player data for {}", player.getName().getString(), e);
        }
    }

    private Optional<CompoundTag> load(Player player, String suffix) {
        File file = new File(playerDir, player.getStringUUID() + suffix);
        if (file.exists() && file.isFile()) {
            try {
                return Optional.of(NbtIo.readCompressed(file.toPath(), NbtAccounter.unlimitedHeap()));
            } catch (Exception e) {
                LOGGER.warn("Failed to load player data for {}", player.getName().getString());
            }
        }
        return Optional.empty();
    }

    public Optional<CompoundTag> load(Player player) {
        Optional<CompoundTag> tag = load(player, ".dat");
        // The game first backs up an unreadable .dat file before trying .dat_old, which this stub
        // does not do.
        if (tag.isEmpty()) {
            tag = load(player, ".dat_old");
        }
        return tag.map(t -> {
            int version = NbtUtils.getDataVersion(t, -1);
            CompoundTag fixed = DataFixTypes.PLAYER.updateToCurrentVersion(fixerUpper, t, version);
            player.load(fixed);
            return fixed;
        });
    }
}
