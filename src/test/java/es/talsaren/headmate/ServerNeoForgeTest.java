package es.talsaren.headmate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.ServerConsole;

/** Jobs 8, 9, 16 and 17 under NeoForge: a vanilla server, then a NeoForge server with Ana (here), Bea, Cy and Eve. */
class ServerNeoForgeTest {
    @Test
    void vanillaServerThenAltersCommandAndLiveEdit(@TempDir Path dir) throws Exception {
        Player ana = new Player(Proc.home(dir.resolve("ana"), ServerFabricTest.ANA), "neoforge");
        DedicatedServer server = new DedicatedServer(dir.resolve("srv"), 0);
        ServerLifecycleHooks.setCurrentServer(server);
        String at = "127.0.0.1:" + server.getPort();
        assertTrue(console(server, "alters").contains("Nobody is online."));
        try (Proc vanilla = new Proc("server", "none", "--port", "0", "--world", dir.resolve("vanilla").toString());
             Proc eve = Proc.client("none", "Eve", dir.resolve("eve"), null);
             Proc bea = Proc.client("neoforge", "Bea", dir.resolve("bea"), ServerFabricTest.BEA);
             Proc cy = Proc.client("neoforge", "Cy", dir.resolve("cy"), null)) {
            // A server without the mod: Allow once (an adult) lets the minor in, the alter is kept locally with the notice.
            Matcher port = Pattern.compile("127.0.0.1:(\\d+)").matcher(vanilla.await("Done ("));
            assertTrue(port.find());
            ana.click("Multiplayer");
            ana.type("Server Address", "127.0.0.1:" + port.group(1));
            ana.click("Join Server");
            ana.row("Kim");
            ana.click("Enter");
            ana.click("Allow once");
            ana.asAdult("Lia", "");
            ana.has("=== in game", "toast: No HeadMates here: Your alter is shown only to you.",
                    "chat: \"This server doesn't have HeadMates: you play as Kim, but others see your account.\"");
            assertTrue(ana.run("players").contains("player Ana tab=\"Kim\""));
            assertFalse(ana.read("headmate/system.json").contains("127.0.0.1"));
            ana.run("key ESCAPE");
            ana.click("Disconnect");
            ana.click("Skip");

            // NeoForge turns the client without the mod away at once.
            long start = System.currentTimeMillis();
            eve.send("click 1", "type 0 " + at, "click 1").await("This server requires the HeadMates mod. Install it to join.");
            assertTrue(System.currentTimeMillis() - start < 5000);

            ana.type("Server Address", at);
            ana.click("Join Server");
            ana.row("Lia");
            ana.click("Enter");
            bea.send("click 1", "type 0 " + at, "click 1", "mouse 92 43", "click 2").await("=== in game");
            cy.send("click 1", "type 0 " + at, "click 1").await("=== in game");

            // Bea edits her fronting alter in game; Ana sees the new name at once.
            bea.send("key K", "click 7", "type 2 Sunny", "click 23", "click 10");
            Proc.until(ana, "player Bea tab=\"Sunny\" {Sunny #FFAA00} name=\"Sunny\"");

            // /alters: the console and an operator get one line per player; below level 2 it does not exist.
            String lines = console(server, "alters");
            assertTrue(lines.contains("Ana → Lia (Stars)\nBea → Sunny (Moons)\nCy → own account"), lines);
            console(server, "op Ana");
            assertTrue(ana.run("chat /alters").contains("chat: \"Bea → Sunny (Moons)\""));
            bea.send("chat /alters").await("Unknown or incomplete command");
        }
        server.halt(true);
    }

    private static String console(DedicatedServer server, String command) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = new PrintStream(out, true);
        server.setConsole(console);
        ServerConsole.handle(server, command, console);
        return out.toString();
    }
}
