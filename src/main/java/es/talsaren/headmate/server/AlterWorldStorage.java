/*
 * Keeps each alter's player data, advancements and stats in its own folder,
 * headmate/<account>/<slot>, inside the world. The path helpers chain from the data root to the
 * account, then the slot, then each file. prepare() runs when an identity is first resolved. It
 * snapshots the account's existing vanilla progress into _legacy the first time the account folder
 * is missing, and may hand that snapshot to the slot. loadPlayer and savePlayer then read and
 * write the slot's player.dat, keeping player.dat_old as a fallback.
 */
package es.talsaren.headmate.server;

import com.mojang.authlib.GameProfile;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LegacyFolders;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.Nullable;

/**
 * Separación de progreso dentro del mundo de la cuenta. Cada alter conserva su
 * posición, inventario, Ender Chest y logros en su propia carpeta.
 */
public final class AlterWorldStorage {
    public static final String ROOT_DIR = "headmate";
    public static final String LEGACY_DIR = "_legacy";
    public static final String PLAYER_FILE = "player.dat";
    public static final String ADVANCEMENTS_FILE = "advancements.json";
    public static final String STATS_FILE = "stats.json";

    private AlterWorldStorage() {
    }

    /** Carpeta raíz de los datos del mod dentro del mundo. */
    public static Path dataRoot(Path worldDir) {
        // Every other path in this class is built on the root that LegacyFolders.migrate returns
        // for ROOT_DIR.
        return LegacyFolders.migrate(worldDir, ROOT_DIR);
    }

    public static Path accountDir(MinecraftServer server, UUID account) {
        return dataRoot(server.getWorldPath(LevelResource.ROOT))
                .resolve(account.toString())
                .normalize();
    }

    /**
     * The slot string is used directly as the folder name, so two identities with the same slot
     * share one set of files.
     */
    public static Path slotDir(MinecraftServer server, UUID account, AlterIdentity identity) {
        return accountDir(server, account).resolve(identity.slot());
    }

    public static Path advancementsFile(MinecraftServer server, UUID account, AlterIdentity identity) {
        return slotDir(server, account, identity).resolve(ADVANCEMENTS_FILE);
    }

    public static Path statsFile(MinecraftServer server, UUID account, AlterIdentity identity) {
        return slotDir(server, account, identity).resolve(STATS_FILE);
    }

    static void prepare(MinecraftServer server, GameProfile profile, AlterIdentity identity) {
        UUID account = profile.getId();
        Path accountDir = accountDir(server, account);
        // The order matters: the account-folder check must run before createDirectories(slotDir),
        // which also creates the account folder. Otherwise the legacy snapshot would never be
        // taken. The check also limits the snapshot to once per account folder.
        try {
            // La primera vez se guarda una copia del progreso previo de la cuenta.
            if (!Files.isDirectory(accountDir)) {
                snapshotLegacy(server, profile, accountDir.resolve(LEGACY_DIR));
            }

            // The claim happens only when the identity asks for it, the slot has no player.dat
            // yet, and _legacy still holds one. For example, once alter A has claimed,
            // _legacy/player.dat is gone, so a later alter B with claimLegacy starts fresh.
            Path slotDir = slotDir(server, account, identity);
            Path legacyDir = accountDir.resolve(LEGACY_DIR);
            // Nunca se sobrescribe el progreso que ya tenga el alter.
            if (identity.claimLegacy() && !Files.exists(slotDir.resolve(PLAYER_FILE))
                    && Files.exists(legacyDir.resolve(PLAYER_FILE))) {
                // El progreso previo pasa a la carpeta del alter.
                Files.createDirectories(slotDir);
                // The files are moved rather than copied, so the previous progress ends up in at
                // most one alter. Advancements and stats move only if the snapshot contains them.
                for (String name : new String[]{PLAYER_FILE, ADVANCEMENTS_FILE, STATS_FILE}) {
                    Path source = legacyDir.resolve(name);
                    if (Files.exists(source)) {
                        Files.move(source, slotDir.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                HeadMate.LOGGER.info("El alter {} hereda el progreso previo de {}",
                        identity.slot(), profile.getName());
                // Fuera del anfitrión, el fichero vanilla se aparta (sin borrarlo) para que no vuelva a cargarse.
                if (!server.isSingleplayerOwner(profile)) {
                    // Renaming the vanilla playerdata file stops it from being loaded again for
                    // this account, while its contents are kept on disk.
                    Path vanillaPlayer = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(account + ".dat");
                    if (Files.isRegularFile(vanillaPlayer)) {
                        Files.move(vanillaPlayer, vanillaPlayer.resolveSibling(account + ".dat.headmate-claimed"),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // Runs even when nothing was claimed, so each resolved slot has a folder before its
            // first save.
            Files.createDirectories(slotDir);
        } catch (IOException exception) {
            // Errors are only logged, so resolution still goes ahead with whatever files were
            // written.
            HeadMate.LOGGER.error("No se pudo preparar la carpeta del alter {}", identity.slot(), exception);
        }
    }

    /**
     * The singleplayer owner's progress is held in the level data's loaded player tag, not in
     * playerdata. A copy of that tag is written, and other accounts' files are copied when they
     * exist.
     */
    private static void snapshotLegacy(MinecraftServer server, GameProfile profile, Path legacyDir) throws IOException {
        Files.createDirectories(legacyDir);
        UUID account = profile.getId();
        CompoundTag singleplayerPlayer = null;
        if (server.isSingleplayerOwner(profile)) {
            CompoundTag loaded = server.getWorldData().getLoadedPlayerTag();
            if (loaded != null) {
                singleplayerPlayer = loaded.copy();
                // Stamping the current DataVersion when it is missing lets loadPlayer run the data
                // fixer from this version rather than from -1.
                if (!singleplayerPlayer.contains("DataVersion")) {
                    NbtUtils.addCurrentDataVersion(singleplayerPlayer);
                }
            }
        }
        if (singleplayerPlayer != null) {
            NbtIo.writeCompressed(singleplayerPlayer, legacyDir.resolve(PLAYER_FILE));
        } else {
            copyIfExists(server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(account + ".dat"),
                    legacyDir.resolve(PLAYER_FILE));
        }
        copyIfExists(server.getWorldPath(LevelResource.PLAYER_ADVANCEMENTS_DIR).resolve(account + ".json"),
                legacyDir.resolve(ADVANCEMENTS_FILE));
        copyIfExists(server.getWorldPath(LevelResource.PLAYER_STATS_DIR).resolve(account + ".json"),
                legacyDir.resolve(STATS_FILE));
    }

    /**
     * A missing source is skipped silently, and an existing target is overwritten.
     */
    private static void copyIfExists(Path source, Path target) throws IOException {
        if (Files.isRegularFile(source)) {
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reads player.dat, or player.dat_old if the first file is missing or unreadable. It upgrades
     * the tag from its stored DataVersion (-1 when absent), loads it into the player and returns
     * it. It returns empty when neither file can be read.
     */
    public static Optional<CompoundTag> loadPlayer(MinecraftServer server, Player player, AlterIdentity identity) {
        Path slotDir = slotDir(server, player.getUUID(), identity);
        CompoundTag data = readPlayerData(slotDir.resolve(PLAYER_FILE));
        if (data == null) {
            data = readPlayerData(slotDir.resolve(PLAYER_FILE + "_old"));
        }
        if (data == null) {
            return Optional.empty();
        }
        int version = NbtUtils.getDataVersion(data, -1);
        data = DataFixTypes.PLAYER.updateToCurrentVersion(server.getFixerUpper(), data, version);
        player.load(data);
        return Optional.of(data);
    }

    @Nullable
    private static CompoundTag readPlayerData(Path file) {
        // Returning null for both missing and corrupt files lets the caller try the backup.
        if (!Files.isRegularFile(file)) {
            return null;
        }
        try {
            return NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (Exception exception) {
            HeadMate.LOGGER.warn("No se pudo leer {}", file, exception);
            return null;
        }
    }

    public static void savePlayer(MinecraftServer server, Player player, AlterIdentity identity) {
        try {
            Path slotDir = slotDir(server, player.getUUID(), identity);
            Files.createDirectories(slotDir);
            CompoundTag data = player.saveWithoutId(new CompoundTag());
            Path temp = Files.createTempFile(slotDir, "player-", ".dat");
            NbtIo.writeCompressed(data, temp);
            // The data is first written to a temp file in the same folder, then swapped in as
            // player.dat. The previous file is kept as player.dat_old, which is the fallback
            // loadPlayer reads.
            Util.safeReplaceFile(slotDir.resolve(PLAYER_FILE), temp, slotDir.resolve(PLAYER_FILE + "_old"));
        } catch (Exception exception) {
            // Failures are only logged, so a failed save leaves the earlier files as they were.
            HeadMate.LOGGER.warn("No se pudieron guardar los datos del alter {}", identity.slot(), exception);
        }
    }
}
