package es.talsaren.headmate.client;

import es.talsaren.headmate.HeadMate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Importación/exportación del sistema como un único zip portable: `headmate-system.json`
 * con toda la información visible de los alters, `board.json`, `history.json`,
 * `skins/<id>.png` para quienes tengan skin propia, y `options/<id>.txt` para sus
 * `options.txt` privados.
 *
 * El zip se trata como datos NO confiables al importar: se ignoran los directorios, hay un
 * número máximo de entradas, tamaño máximo por entrada y total, y cada PNG se valida con
 * [SkinImages] antes de conservarlo.
 */
public final class SystemTransfer {

    private static final String SYSTEM_ENTRY = "headmate-system.json";
    private static final String OLD_SYSTEM_ENTRY = "alterselector-system.json";
    private static final String BOARD_ENTRY = "board.json";
    private static final String HISTORY_ENTRY = "history.json";
    /**
     * Limits apply to decompressed bytes, not to the compressed size. A full 2 MiB entry is
     * counted whole, so sixteen of them exactly reach MAX_TOTAL and a seventeenth aborts.
     */
    private static final long MAX_ENTRY = 2 * 1024 * 1024; // 2 MiB por entrada
    private static final long MAX_TOTAL = 32 * 1024 * 1024; // 32 MiB totales
    private static final int MAX_ENTRIES = 1000;

    private SystemTransfer() {
    }

    /** Nombre y alters leídos del JSON del sistema. */
    record Parsed(String name, List<AlterProfile> alters) {
    }

    /** Resultado de parsear un sistema exportado, listo para importar. */
    public record Imported(
            String name,
            List<AlterProfile> alters, Map<String, byte[]> skins, Map<String, byte[]> options,
            List<BoardStore.Note> board,
            List<HistoryStore.Session> history) {

        /**
         * Número de alters de esta importación que todavía no existen en el
         * {@link SystemStore} dado.
         */
        public int newFor(SystemStore store) {
            // An alter counts as new only when its id is missing from the store. An id already
            // present counts as existing even if the rest of the profile differs.
            return (int) alters.stream().filter(p -> store.byId(p.id) == null).count();
        }

        /** Escribe skin y `options.txt` privados de un alter ya creado. */
        void writeFiles(String alterId) {
            try {
                // Alter ids come from the untrusted zip JSON, so each one is checked against the
                // alters folder before any write.
                Path dir = alterDir(alterId);
                if (dir == null) {
                    HeadMate.LOGGER.warn("Identificador de alter no válido en el zip: {}; se ignora", alterId);
                    return;
                }
                byte[] skin = skins.get(alterId);
                byte[] optionsFile = options.get(alterId);
                // The folder is created only when there is something to write, so alters without
                // files leave no empty directory.
                if (skin != null || optionsFile != null) {
                    Files.createDirectories(dir);
                }
                if (skin != null) {
                    Files.write(dir.resolve("skin.png"), skin);
                    // Invalidated after the write so the next lookup reads the new skin instead of
                    // a cached one.
                    AlterSkins.invalidate(alterId);
                }
                if (optionsFile != null) {
                    Files.write(dir.resolve("options.txt"), optionsFile);
                }
            } catch (IOException e) {
                HeadMate.LOGGER.warn("No se pudieron escribir los archivos importados de {}", alterId, e);
            }
        }
    }

    /** Exporta el sistema completo a un zip. Escribe a un temporal y luego lo mueve a su sitio. */
    public static void export(Path zip) throws IOException {
        SystemStore store = SystemStore.get();
        // The temporary file is a sibling of the target, so the final move stays within the same
        // directory and replaces an existing zip in one step. A failed export leaves any previous
        // zip as it was.
        Path temp = zip.resolveSibling(zip.getFileName() + ".tmp");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(temp))) {
            put(out, SYSTEM_ENTRY, store.toJson().getBytes(StandardCharsets.UTF_8));
            put(out, BOARD_ENTRY, BoardStore.get().toJson().getBytes(StandardCharsets.UTF_8));
            put(out, HISTORY_ENTRY, HistoryStore.get().toJson().getBytes(StandardCharsets.UTF_8));
            for (AlterProfile p : store.all()) {
                Path dir = alterDir(p.id);
                if (dir == null) {
                    continue;
                }
                Path skin = dir.resolve("skin.png");
                Path options = dir.resolve("options.txt");
                if (Files.isRegularFile(skin)) {
                    put(out, "skins/" + p.id + ".png", Files.readAllBytes(skin));
                }
                if (Files.isRegularFile(options)) {
                    put(out, "options/" + p.id + ".txt", Files.readAllBytes(options));
                }
            }
        }
        Files.move(temp, zip, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Carpeta de un alter dentro de la de alters, o null si el id saldría de ella. */
    private static Path alterDir(String alterId) {
        Path base = ClientPaths.altersDir().toAbsolutePath().normalize();
        // Normalizing collapses ".." segments. For example, "../x" resolves outside base and
        // yields null.
        Path dir = base.resolve(alterId).normalize();
        // The base folder itself is rejected too, so an id that resolves to it can never write
        // directly into the alters folder.
        return dir.startsWith(base) && !dir.equals(base) ? dir : null;
    }

    private static void put(ZipOutputStream out, String name, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        out.write(bytes);
        out.closeEntry();
    }

    /**
     * Lee y valida un zip sin tocar [SystemStore]: si el zip o el sistema exportado no son
     * válidos se lanza [IOException]. Las skins que no son PNG válidos y un tablón o
     * historial dañados se descartan con un aviso en el log, no abortan la importación completa.
     */
    public static Imported read(Path zip) throws IOException {
        Map<String, byte[]> entries = new HashMap<>();
        long total = 0;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Checked before reading the next entry, so at most MAX_ENTRIES files are
                // buffered. Directories were skipped above and never count.
                if (entries.size() >= MAX_ENTRIES) {
                    throw new IOException("Demasiados archivos en el zip");
                }
                byte[] bytes = readLimited(in);
                total += bytes.length;
                // The running total includes every entry read, including duplicates that replace
                // an earlier one in the map.
                if (total > MAX_TOTAL) {
                    throw new IOException("El zip es demasiado grande");
                }
                // If a name repeats, the later entry replaces the earlier one.
                entries.put(entry.getName(), bytes);
            }
        }
        // The current file name takes precedence. The old name is read only when the current one
        // is absent.
        byte[] json = entries.getOrDefault(SYSTEM_ENTRY, entries.get(OLD_SYSTEM_ENTRY));
        if (json == null) {
            throw new IOException("No es un sistema exportado por HeadMates");
        }
        final Parsed parsed;
        try {
            parsed = SystemStore.parse(new String(json, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new IOException("El sistema exportado está dañado", e);
        }

        Map<String, byte[]> skins = new HashMap<>();
        Map<String, byte[]> options = new HashMap<>();
        // Only files named after ids listed in the JSON are picked up. Any other entry in the zip
        // is ignored.
        for (AlterProfile p : parsed.alters()) {
            byte[] skin = entries.get("skins/" + p.id + ".png");
            if (skin != null) {
                try {
                    SkinImages.validate(skin);
                    skins.put(p.id, skin);
                } catch (IOException e) {
                    HeadMate.LOGGER.warn("Skin no válida en el zip para {}; se ignora", p.name);
                }
            }
            byte[] opts = entries.get("options/" + p.id + ".txt");
            if (opts != null) {
                options.put(p.id, opts);
            }
        }

        // Opcionales: un tablón o historial dañado no debe impedir importar los alters.
        List<BoardStore.Note> board = List.of();
        List<HistoryStore.Session> history = List.of();
        // Both parses share one try. If the board fails, history is left empty. If history fails,
        // the board already parsed is kept.
        try {
            if (entries.containsKey(BOARD_ENTRY)) {
                board = BoardStore.parse(new String(entries.get(BOARD_ENTRY), StandardCharsets.UTF_8));
            }
            if (entries.containsKey(HISTORY_ENTRY)) {
                history = HistoryStore.parse(
                        new String(entries.get(HISTORY_ENTRY), StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            HeadMate.LOGGER.warn("Tablón o historial dañados en el zip; se ignoran", e);
        }
        return new Imported(parsed.name(), parsed.alters(), skins, options, board, history);
    }

    /**
     * Reads only the current zip entry. It stops as soon as the count passes MAX_ENTRY, so at most
     * one extra buffer is held beyond the limit.
     */
    private static byte[] readLimited(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        long size = 0;
        int read;
        while ((read = in.read(buffer)) > 0) {
            size += read;
            if (size > MAX_ENTRY) {
                throw new IOException("Un archivo del zip es demasiado grande");
            }
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
