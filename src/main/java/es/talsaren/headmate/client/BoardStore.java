package es.talsaren.headmate.client;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

/**
 * El TABLON: mensajes entre los propios alters dentro del sistema. Es un chat
 * interno, no de Minecraft; se guarda en board.json.
 */
public final class BoardStore {

    /** Limite de caracteres por nota. */
    public static final int MAX_NOTE = 500;

    /** Tope de notas guardadas: las más viejas caen. */
    private static final int MAX_NOTES = 300;

    @Nullable
    private static BoardStore instance;

    /** Una nota del tablón, siempre atada a quién la escribió. */
    public static final class Note {

        public String id;

        public String authorId;

        public String authorName;

        public int authorColor;

        public String text;

        public long createdAt;
    }

    private final Path file;

    private final List<Note> notes = new ArrayList<>();

    private BoardStore(Path file) {
        this.file = file;
        // A null read leaves the board empty.
        List<Note> read = JsonFiles.read(file, new TypeToken<List<Note>>() {}.getType());
        if (read != null) {
            // Un json malo con una nota a null reventaría el render: filtrar.
            read.stream().filter(n -> n != null && n.id != null && n.text != null).forEach(notes::add);
        }
    }

    public static synchronized BoardStore get() {
        if (instance == null) {
            instance = new BoardStore(ClientPaths.root().resolve("board.json"));
        }
        return instance;
    }

    /** Notas, más nuevas primero. */
    public List<Note> all() {
        // Returns a sorted, unmodifiable copy; the stored list keeps insertion order.
        List<Note> copy = new ArrayList<>(notes);
        copy.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        return Collections.unmodifiableList(copy);
    }

    public Note add(AlterProfile author, String text) {
        Note note = new Note();
        note.id = UUID.randomUUID().toString();
        note.authorId = author.id;
        note.authorName = author.name;
        note.authorColor = author.color;
        // Stripped, then cut to MAX_NOTE: a 620-char note keeps its first 500.
        note.text = text.strip().substring(0, Math.min(text.strip().length(), MAX_NOTE));
        note.createdAt = System.currentTimeMillis();
        notes.add(note);
        // El tablón no puede crecer sin tope: las más viejas se caen.
        while (notes.size() > MAX_NOTES) {
            // Each pass removes the note with the smallest createdAt; this only runs once the
            // board is past 300 notes.
            notes.stream().min((a, b) -> Long.compare(a.createdAt, b.createdAt)).ifPresent(notes::remove);
        }
        save();
        return note;
    }

    public void remove(Note note) {
        // Matches by id, so a note taken from the copy in all() still removes the stored one.
        notes.removeIf(n -> n.id.equals(note.id));
        save();
    }

    public void merge(List<Note> imported) {
        for (Note note : imported) {
            // Skips null or incomplete notes and ids already on the board. Imported notes are not
            // trimmed to MAX_NOTE or capped to MAX_NOTES.
            if (note != null && note.id != null && note.text != null
                    && notes.stream().noneMatch(n -> n.id.equals(note.id))) {
                notes.add(note);
            }
        }
        save();
    }

    /** Reemplaza todo el tablón con las notas importadas. */
    public void replace(List<Note> imported) {
        // Cleared first, so the duplicate check in merge only catches repeats inside the import.
        notes.clear();
        merge(imported);
    }

    public void clear() {
        notes.clear();
        save();
    }

    String toJson() {
        return JsonFiles.GSON.toJson(notes);
    }

    static List<Note> parse(String json) {
        List<Note> read = JsonFiles.GSON.fromJson(json, new TypeToken<List<Note>>() {}.getType());
        // A null result from Gson becomes an empty immutable list.
        return read == null ? List.of() : read;
    }

    private void save() {
        JsonFiles.write(file, notes);
    }
}
