package es.talsaren.headmate.client;

import com.google.gson.reflect.TypeToken;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * HISTORIAL de sesiones del sistema: mundos y servidores visitados con quién
 * estaba al frente. Se guarda en history.json.
 */
public final class HistoryStore {

    private static final int MAX_SESSIONS = 200;

    @Nullable
    private static HistoryStore instance;

    /** Una sesión: dónde se estuvo y quién iba al frente. */
    public static final class Session {

        /** Clave del lugar; {@link HistoryStore#lastAt} busca por ella. */
        public String placeKey;

        public String placeName;

        public boolean server;

        /** Quién iba al frente. */
        public String alterId;

        public String alterName;

        public int alterColor;

        public long start;

        public long end;

        /** Posición al cerrar la sesión, si la hubo. */
        @Nullable
        public String dimension;

        public int x;

        public int y;

        public int z;

        /** La nota escrita a la salida, si la hubo. */
        @Nullable
        public String exitNote;
    }

    private final Path file;

    private final List<Session> sessions = new ArrayList<>();

    private HistoryStore(Path file) {
        this.file = file;
        List<Session> read = JsonFiles.read(file, new TypeToken<List<Session>>() {}.getType());
        if (read != null) {
            // Entries without placeKey or alterId are dropped, since lastAt calls placeKey.equals.
            read.stream()
                    .filter(s -> s != null && s.placeKey != null && s.alterId != null)
                    .forEach(sessions::add);
        }
    }

    public static synchronized HistoryStore get() {
        if (instance == null) {
            instance = new HistoryStore(ClientPaths.root().resolve("history.json"));
        }
        return instance;
    }

    public void add(Session session) {
        sessions.add(session);
        // Kept sorted by end ascending: index 0 is the oldest, the last entry the latest.
        sessions.sort((a, b) -> Long.compare(a.end, b.end));
        // El historial no puede crecer sin tope: se caen las más viejas.
        while (sessions.size() > MAX_SESSIONS) {
            // Removes the earliest-ending sessions until 200 remain.
            sessions.remove(0);
        }
        JsonFiles.write(file, sessions);
    }

    /** Sesiones, más nuevas primero. */
    public List<Session> all() {
        List<Session> copy = new ArrayList<>(sessions);
        // Reversed copy, newest first; changing it does not touch the store.
        Collections.reverse(copy);
        return copy;
    }

    /** La última sesión en un lugar. */
    @Nullable
    public Session lastAt(String placeKey) {
        // Scans from the latest end time backwards, so the first match is the most recent.
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).placeKey.equals(placeKey)) return sessions.get(i);
        }
        return null;
    }

    /** Reemplaza el historial con las sesiones importadas. */
    public void replace(List<Session> imported) {
        sessions.clear();
        imported.stream()
                .filter(s -> s != null && s.placeKey != null && s.alterId != null)
                .forEach(sessions::add);
        // Imported sessions are sorted but not capped to MAX_SESSIONS here.
        sessions.sort((a, b) -> Long.compare(a.end, b.end));
        JsonFiles.write(file, sessions);
    }

    public void clear() {
        sessions.clear();
        JsonFiles.write(file, sessions);
    }

    String toJson() {
        return JsonFiles.GSON.toJson(sessions);
    }

    static List<Session> parse(String json) {
        List<Session> read = JsonFiles.GSON.fromJson(json, new TypeToken<List<Session>>() {}.getType());
        return read == null ? List.of() : read;
    }
}
