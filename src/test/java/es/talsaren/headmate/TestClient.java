package es.talsaren.headmate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import standin.host.ClientConsole;
import standin.host.Launcher;

/** A client started as `stubs/run client` starts it, driven with the console's commands. */
final class TestClient {
    final Minecraft minecraft;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final ClientConsole console;

    TestClient(String loader, String name, Path gameDir) {
        minecraft = Launcher.startClient(loader, name, gameDir.toFile());
        console = new ClientConsole(minecraft, new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    /** Runs the commands and returns what the console printed for them. */
    String run(String... commands) {
        output.reset();
        for (String command : commands) {
            console.handle(command);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
