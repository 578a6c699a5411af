/*
 * Starting the client on an old layout moves the "alterselector" folder to "headmate". It also
 * folds a v0.1 alters.json into system.json, keeps the old file as alters.json.migrated, and drops
 * the entry with a null id, so one alter remains.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.talsaren.headmate.client.SystemStore;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LegacyDataTest {
    @TempDir Path gameDir;

    @Test
    void oldFolderIsRenamedAndV01AltersAreMigrated() throws Exception {
        Path old = Files.createDirectories(gameDir.resolve("alterselector"));
        // Two entries, one with a null id, which must not survive migration.
        Files.writeString(old.resolve("alters.json"),
                "[{\"id\":\"a1\",\"name\":\"Ana\",\"color\":255},{\"id\":null,\"name\":\"lost\"}]");

        // Building the client is enough to run the migration.
        new TestClient("fabric", "Ana", gameDir);

        Path root = gameDir.resolve("headmate");
        assertFalse(Files.exists(old));
        assertTrue(Files.readString(root.resolve("system.json")).contains("\"Ana\""));
        assertTrue(Files.exists(root.resolve("alters.json.migrated")));
        assertFalse(Files.exists(root.resolve("alters.json")));
        assertEquals(1, SystemStore.get().all().size());
    }
}
