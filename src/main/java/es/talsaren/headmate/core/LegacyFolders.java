package es.talsaren.headmate.core;

import es.talsaren.headmate.HeadMate;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Renames data folders written under the old "alterselector" name.
 */
public final class LegacyFolders {

    /** The old folder name. */
    public static final String OLD_NAME = "alterselector";

    private LegacyFolders() {}

    /**
     * Moves an old install when the current folder does not exist. It never overwrites existing
     * data.
     */
    public static Path migrate(Path parent, String newName) {
        Path target = parent.resolve(newName);
        Path old = parent.resolve(OLD_NAME);
        // Nothing moves when the target already exists, even if the old folder is still there.
        if (!Files.exists(target) && Files.isDirectory(old)) {
            try {
                Files.move(old, target);
                HeadMate.LOGGER.info("Datos de Alter Selector migrados: {} -> {}", old, target);
            } catch (IOException e) {
                // A failed move is only logged; the target path is returned anyway and may not
                // exist.
                HeadMate.LOGGER.error("No se pudo migrar {} a {}", old, target, e);
            }
        }
        return target;
    }
}
