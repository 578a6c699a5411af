package es.talsaren.headmate.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.talsaren.headmate.HeadMate;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.jetbrains.annotations.Nullable;

/** Lectura y escritura de los JSON del cliente (tablón, historial). */
public final class JsonFiles {

    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private JsonFiles() {}

    /** El valor leído, o null si el fichero no existe o no se puede leer. */
    @Nullable
    public static <T> T read(Path file, Type type) {
        if (!Files.isRegularFile(file)) return null;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            HeadMate.LOGGER.error("No se pudo leer {}", file, e);
            return null;
        }
    }

    /** Escribe a un temporal y lo mueve encima, como {@code SystemStore.save}. */
    public static void write(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            try (Writer writer = Files.newBufferedWriter(temp, StandardCharsets.UTF_8)) {
                GSON.toJson(value, writer);
            }
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            HeadMate.LOGGER.error("No se pudo guardar {}", file, e);
        }
    }
}
