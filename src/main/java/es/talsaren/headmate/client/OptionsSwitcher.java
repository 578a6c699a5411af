package es.talsaren.headmate.client;

import es.talsaren.headmate.HeadMate;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

/**
 * Opciones "por alter" dentro del .minecraft: se intercambia el {@code options.txt} del juego.
 *
 * <p>Al cargar un alter, el {@code options.txt} actual se guarda como base y se copia encima
 * el del alter, si lo tiene. Al descargarlo, las opciones vigentes se guardan en el alter y
 * se restauran las base. Un fichero marcador indica qué alter está cargado.
 */
public final class OptionsSwitcher {
    private OptionsSwitcher() {}

    private static Path gameDir() {
        return Minecraft.getInstance().gameDirectory.toPath();
    }

    /** Guarda las opciones base y carga las del alter, si las tiene. */
    public static CompletableFuture<Void> activate(String alterId) {
        Minecraft mc = Minecraft.getInstance();
        Path gameDir = gameDir();
        try {
            // A leftover alter is unloaded first, so the file copied as base below is never an
            // alter's options.
            if (Files.exists(ClientPaths.activeMarker(gameDir))) {
                restoreFiles(gameDir, /* quiet→ */ true);
                // Its options are still in memory: the restored base replaces them before the save.
                reload(mc, Snapshot.of(mc.options));
            }
            // Flushes the in-memory options into options.txt before it is copied as base.
            mc.options.save();

            Files.createDirectories(ClientPaths.root(gameDir));
            Files.copy(optionsFile(gameDir), ClientPaths.baseOptions(gameDir),
                StandardCopyOption.REPLACE_EXISTING);
            // The marker is written before options.txt is overwritten, so a crash from here on is
            // undone by recoverBeforeOptionsLoad.
            Files.writeString(ClientPaths.activeMarker(gameDir), alterId, StandardCharsets.UTF_8);

            Path alterOptions = ClientPaths.alterOptions(gameDir, alterId);
            // An alter without its own file keeps the current options. The marker is still set, so
            // deactivate later saves them as that alter's file.
            if (!Files.isRegularFile(alterOptions))
                return CompletableFuture.completedFuture(null);

            // Taken before the copy so reload can tell whether the language or packs changed.
            Snapshot before = Snapshot.of(mc.options);
            Files.copy(alterOptions, optionsFile(gameDir), StandardCopyOption.REPLACE_EXISTING);
            return reload(mc, before);
        } catch (IOException e) {
            HeadMate.LOGGER.error("No se pudieron cargar las opciones del alter {}", alterId, e);
            return CompletableFuture.completedFuture(null);
        }
    }

    /** Guarda las opciones del alter cargado y restaura las base en {@code options.txt}. */
    public static CompletableFuture<Void> deactivate() {
        Minecraft mc = Minecraft.getInstance();
        Path gameDir = gameDir();
        if (!Files.exists(ClientPaths.activeMarker(gameDir)))
            return CompletableFuture.completedFuture(null);
        try {
            // Saves first so the alter's latest in-game changes are in options.txt when
            // restoreFiles copies them to the alter.
            mc.options.save();
            Snapshot before = Snapshot.of(mc.options);
            restoreFiles(gameDir, false);
            return reload(mc, before);
        } catch (IOException e) {
            HeadMate.LOGGER.error("No se pudieron restaurar las opciones base", e);
            return CompletableFuture.completedFuture(null);
        }
    }

    private static void restoreFiles(Path gameDir, boolean quiet) throws IOException {
        Path marker = ClientPaths.activeMarker(gameDir);
        String alterId = Files.readString(marker, StandardCharsets.UTF_8).trim();
        Path options = optionsFile(gameDir);

        // Guarda las opciones del alter que estaba cargado.
        if (!alterId.isEmpty() && alterId.matches("[A-Za-z0-9_-]{1,64}")
            && Files.isRegularFile(options)) {
            Path alterOptions = ClientPaths.alterOptions(gameDir, alterId);
            Files.createDirectories(alterOptions.getParent());
            Files.copy(options, alterOptions, StandardCopyOption.REPLACE_EXISTING);
        }

        // Restaura las opciones base.
        Path base = ClientPaths.baseOptions(gameDir);
        // Without a base file, options.txt is left as it is.
        if (Files.isRegularFile(base))
            Files.copy(base, options, StandardCopyOption.REPLACE_EXISTING);

        // The marker is deleted last. If a copy above throws, the marker stays and the next
        // activate or startup retries.
        Files.deleteIfExists(marker);
        if (!quiet)
            HeadMate.LOGGER.info(
                "Opciones del alter {} guardadas; opciones base restauradas", alterId);
    }

    /** Antes de que cargue {@code options.txt}: si el juego se cerró con las opciones de un alter
     *  cargadas, guarda las de ese alter y restaura las base para este arranque. */
    public static void recoverBeforeOptionsLoad(Path gameDir) {
        if (!Files.exists(ClientPaths.activeMarker(gameDir))) return;
        try {
            HeadMate.LOGGER.warn(
                "El juego se cerró con las opciones de un alter cargadas; restaurando");
            restoreFiles(gameDir, true);
        } catch (IOException e) {
            HeadMate.LOGGER.error("No se pudieron recuperar las opciones", e);
        }
    }

    private static CompletableFuture<Void> reload(Minecraft mc, Snapshot before) {
        mc.options.load();
        // Rebuilds the key lookup after load may have changed bindings.
        KeyMapping.resetMapping();
        boolean languageChanged = !before.language.equals(mc.options.languageCode);
        boolean packsChanged = !before.packs.equals(mc.options.resourcePacks);
        if (languageChanged) mc.getLanguageManager().setSelected(mc.options.languageCode);
        if (packsChanged) mc.options.loadSelectedResourcePacks(mc.getResourcePackRepository());
        // A resource reload happens only when the language or packs changed. Otherwise the future
        // is already complete.
        if (!languageChanged && !packsChanged) return CompletableFuture.completedFuture(null);
        return mc.reloadResourcePacks();
    }

    private static Path optionsFile(Path gameDir) {
        return gameDir.resolve("options.txt");
    }

    private record Snapshot(String language, List<String> packs) {
        static Snapshot of(Options options) {
            // Copies the list so later changes to options.resourcePacks do not alter the snapshot.
            return new Snapshot(options.languageCode, new ArrayList<>(options.resourcePacks));
        }
    }
}
