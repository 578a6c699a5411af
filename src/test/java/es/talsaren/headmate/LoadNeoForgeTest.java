/*
 * Starts a NeoForge client in a temporary game directory. It then checks the first frame for the
 * front button and checks that the mod's hello payload channel is registered.
 */
package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import es.talsaren.headmate.net.AlterPayloads;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.ModLoader;

class LoadNeoForgeTest {
    @TempDir Path gameDir;

    @Test
    void titleScreenShowsTheFrontButtonAndThePayloadsAreRegistered() {
        String frame = new TestClient("neoforge", "Bea", gameDir).run("screen");
        assertTrue(frame.contains("Choose who fronts"), frame);
        // The channel list is read only after TestClient has started the client, so this checks
        // what startup registered.
        assertTrue(ModLoader.channels(true).contains(AlterPayloads.Hello.TYPE.id()));
    }
}
