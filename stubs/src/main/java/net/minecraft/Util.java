// Stand-in for Minecraft 1.21.5: Util (clock and safe file replacement only).
package net.minecraft;

import java.io.IOException;
import java.nio.file.*;

import org.slf4j.*;

public final class Util {
    private static final Logger LOGGER = LoggerFactory.getLogger("Util");

    public static long getMillis() {
        return getNanos() / 1_000_000L;
    }

    public static long getNanos() {
        return System.nanoTime();
    }

    public static void safeReplaceFile(Path current, Path latest, Path oldBackup) {
        safeReplaceFile(current, latest, oldBackup, false);
    }

    public static boolean safeReplaceFile(Path current, Path latest, Path oldBackup, boolean restore) {
        // Each move is tried once here; Minecraft's Util retries these steps several times before
        // it gives up.
        try {
            if (Files.exists(current)) {
                Files.deleteIfExists(oldBackup);
                Files.move(current, oldBackup, StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(latest, current, StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            LOGGER.error("Failed to replace {} with {}", current, latest, e);
            if (restore && !Files.exists(current) && Files.exists(oldBackup)) {
                try {
                    Files.move(oldBackup, current);
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }
}
