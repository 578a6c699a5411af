package es.talsaren.headmate.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import es.talsaren.headmate.HeadMate;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * {@code system.json}: el carnet del sistema — su nombre y su roster — más la carpeta
 * {@code alters/} con los ficheros de cada alter.
 *
 * <p>Sin {@code system.json}, se migra el contenido de {@code alters.json} de v0.1.
 */
public final class SystemStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    @Nullable private static SystemStore instance;

    private static final class Data {
        String name = "";
        List<AlterProfile> alters = new ArrayList<>();
    }

    private final Path file;
    private Data data = new Data();
    private boolean exists;

    private SystemStore(Path file) {
        this.file = file;
        load();
    }

    /**
     * Lazy singleton. The first call reads system.json, or migrates, from disk.
     */
    public static synchronized SystemStore get() {
        if (instance == null) instance = new SystemStore(ClientPaths.systemFile());
        return instance;
    }

    /** Carga el carnet; sin {@code system.json} aún, migra un {@code alters.json} de v0.1.
     *  Un {@code system.json} ilegible se copia aparte y se empieza vacío. */
    private void load() {
        data = new Data();
        exists = false;
        // An unreadable file leaves exists false and data empty, so the store counts as
        // provisional until something is saved.
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                Data read = GSON.fromJson(reader, Data.class);
                if (read != null) {
                    data.name = read.name == null ? "" : read.name;
                    // Entries without an id or name are dropped, because byId and nameTaken
                    // dereference both.
                    if (read.alters != null)
                        read.alters.stream().filter(p -> p != null && p.id != null && p.name != null)
                            .forEach(data.alters::add);
                }
                exists = true;
            } catch (Exception e) {
                HeadMate.LOGGER.error("No se pudo leer {}; se guarda una copia y se empieza vacío", file, e);
                // A copy of the broken file is kept before any later save overwrites system.json.
                backup(file, "system.json.broken");
            }
        } else {
            // Primera carga sin system.json: se migra lo que v0.1 dejara.
            migrateFromV01();
        }
    }

    /** De {@code alters.json} (v0.1): se vuelca al carnet y el fichero antiguo se copia aparte y se borra. */
    private void migrateFromV01() {
        Path legacy = ClientPaths.legacyProfilesFile();
        if (!Files.isRegularFile(legacy)) return;
        try (Reader reader = Files.newBufferedReader(legacy, StandardCharsets.UTF_8)) {
            // The v0.1 file is a bare list of profiles, not a Data object.
            List<AlterProfile> read = GSON.fromJson(reader, new TypeToken<List<AlterProfile>>() {}.getType());
            if (read != null) read.stream().filter(p -> p != null && p.id != null && p.name != null)
                .forEach(data.alters::add);
        } catch (Exception e) {
            HeadMate.LOGGER.error("No se pudo migrar {}", legacy, e);
            // On failure the legacy file is left untouched, so migration is retried on the next
            // load.
            return;
        }
        exists = true;
        // Saves before the legacy file is backed up and deleted, so the alters are on disk before
        // alters.json goes. If that save fails, it is only logged, and the legacy file is still
        // backed up and deleted.
        save();
        backup(legacy, "alters.json.migrated");
        // A failed delete is ignored. Once system.json exists, load no longer migrates.
        try { Files.deleteIfExists(legacy); } catch (IOException ignored) {}
        HeadMate.LOGGER.info("Migrados {} alters de alters.json a system.json", data.alters.size());
    }

    private static void backup(Path from, String name) {
        try {
            Files.copy(from, from.resolveSibling(name), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
        }
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            // Written to a temp file and moved atomically, so a crash never leaves a half-written
            // system.json. A failed move is only logged.
            Path temp = file.resolveSibling("system.json.tmp");
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            HeadMate.LOGGER.error("No se pudo guardar {}", file, e);
        }
    }

    /** Hay sistema de verdad: se escribió al menos una vez. El cajón provisional no cuenta. */
    public boolean exists() {
        return exists;
    }

    public String name() {
        return data.name;
    }

    /** El nombre, o {@code ?} si está por fijar. */
    public String displayName() {
        return data.name.isBlank() ? "?" : data.name;
    }

    public void setName(String name) {
        // Stored trimmed.
        data.name = name.trim();
        exists = true;
        save();
    }

    /** Roster completo (adultos y minors). No mutar la lista. */
    public List<AlterProfile> all() {
        return Collections.unmodifiableList(data.alters);
    }

    @Nullable
    public AlterProfile byId(@Nullable String id) {
        if (id == null) return null;
        for (AlterProfile profile : data.alters) if (profile.id.equals(id)) return profile;
        return null;
    }

    /** ¿Hay ya otro alter con este nombre? Ignora mayúsculas y espacios de los extremos. */
    public boolean nameTaken(String name, @Nullable String exceptId) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        return data.alters.stream().anyMatch(p ->
            !p.id.equals(exceptId) && p.name.trim().toLowerCase(Locale.ROOT).equals(key));
    }

    public void upsert(AlterProfile profile) {
        for (int i = 0; i < data.alters.size(); i++) {
            if (data.alters.get(i).id.equals(profile.id)) {
                data.alters.set(i, profile);
                save();
                return;
            }
        }
        data.alters.add(profile);
        // Replacing an existing alter leaves exists as it was. Adding one sets it.
        exists = true; // crear el primer alter también funda el carnet en disco
        save();
    }

    public void deleteAlter(AlterProfile profile) {
        // The roster is saved before the alter's folder and cached skin are removed.
        data.alters.removeIf(p -> p.id.equals(profile.id));
        save();
        deleteTree(ClientPaths.altersDir().resolve(profile.id));
        AlterSkins.invalidate(profile.id);
    }

    /** Los alters que no son minors. */
    public List<AlterProfile> adults() {
        return data.alters.stream().filter(p -> !p.minor).toList();
    }

    // ---- Transferencia del sistema -----------------------------------------------------

    /** Borra el sistema entero —alters y sus ficheros, pizarra, diario y {@code system.json}—
     *  y deja el carnet vacío y provisional. */
    public void deleteSystem() {
        for (AlterProfile profile : data.alters) AlterSkins.invalidate(profile.id);
        deleteTree(ClientPaths.altersDir());
        BoardStore.get().clear();
        HistoryStore.get().clear();
        try {
            Files.deleteIfExists(file);
        } catch (IOException e) {
            HeadMate.LOGGER.warn("No se pudo borrar {}", file, e);
        }
        // With exists false, the next setName, upsert or import recreates system.json.
        data = new Data(); // cajón limpio, provisional otra vez
        exists = false;
    }

    /** El carnet en JSON: el puente a {@link SystemTransfer}. */
    String toJson() {
        return GSON.toJson(data);
    }

    /** Lee un carnet exportado para que lo consuma {@link SystemTransfer}. Las entradas
     *  malformadas se descartan sin echar al resto. */
    static SystemTransfer.Parsed parse(String json) {
        Data read = GSON.fromJson(json, Data.class);
        // Empty input makes fromJson return null, which is reported as an
        // IllegalArgumentException.
        if (read == null) throw new IllegalArgumentException("vacío");
        List<AlterProfile> alters = new ArrayList<>();
        if (read.alters != null) {
            for (AlterProfile profile : read.alters) {
                // Ids must match the same pattern used for the options marker. Blank names are
                // dropped too.
                if (profile == null || profile.id == null || profile.name == null
                    || !profile.id.matches("[A-Za-z0-9_-]{1,64}") || profile.name.isBlank()) continue;
                alters.add(profile);
            }
        }
        return new SystemTransfer.Parsed(read.name == null ? "" : read.name.trim(), alters);
    }

    /** Incorpora a los importados: nombre propio si eras provisional, los ids ya presentes se
     *  saltan y los homónimos entran con sufijo. Devuelve cuántos alters entraron. */
    public int importMerge(SystemTransfer.Imported imported) {
        // Takes the imported name only when the store was provisional.
        if (!exists) {
            data.name = imported.name();
            exists = true;
        }
        int added = 0;
        for (AlterProfile profile : imported.alters()) {
            // Alters whose id already exists are skipped, and their files are not written.
            if (byId(profile.id) != null) continue;
            String base = profile.name.trim();
            String name = base;
            int n = 2;
            while (nameTaken(name, null)) name = base + " (" + n++ + ")";
            profile.name = name;
            data.alters.add(profile);
            imported.writeFiles(profile.id);
            added++;
        }
        // Saved once after the loop. Merge leaves history untouched.
        save();
        BoardStore.get().merge(imported.board());
        return added;
    }

    /** Lo importado <em>es</em> el sistema —carnet entero, pizarra y diario— y sustituye a
     *  cuanto hubiera. */
    public void importReplace(SystemTransfer.Imported imported) {
        // A provisional store is not wiped first.
        if (exists) deleteSystem();
        data = new Data();
        data.name = imported.name();
        for (AlterProfile profile : imported.alters()) {
            data.alters.add(profile);
            imported.writeFiles(profile.id);
        }
        exists = true;
        save();
        BoardStore.get().replace(imported.board());
        HistoryStore.get().replace(imported.history());
    }

    private static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            // Reverse order deletes children before their parent directories.
            walk.sorted(Comparator.reverseOrder()).forEach(path -> {
                try {
                    // One failed path is logged and the walk continues.
                    Files.deleteIfExists(path);
                } catch (IOException e) {
                    HeadMate.LOGGER.warn("No se pudo borrar {}", path, e);
                }
            });
        } catch (IOException e) {
            HeadMate.LOGGER.warn("No se pudo borrar {}", dir, e);
        }
    }
}
