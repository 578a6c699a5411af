// Stand-in for the game and server launchers: `client`, `server` and `skins` modes (see stubs/run).
package standin.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: client|server|skins [--loader fabric|neoforge|none] [--username NAME]"
                    + " [--gameDir DIR] [--port P] [--world DIR] [--dir DIR]");
            System.exit(2);
        }
        Map<String, String> opts = new HashMap<>();
        for (int i = 1; i + 1 < args.length; i += 2) {
            opts.put(args[i].replaceFirst("^--", ""), args[i + 1]);
        }
        String loader = opts.getOrDefault("loader", "fabric");
        switch (args[0]) {
            case "client" -> {
                Minecraft mc = startClient(loader, opts.getOrDefault("username", "Player"),
                        new File(opts.getOrDefault("gameDir", "run/client")));
                ClientConsole.run(mc, console(), System.out);
                mc.destroy();
            }
            case "server" -> {
                ModLoader.load(loader, false);
                DedicatedServer server = new DedicatedServer(Path.of(opts.getOrDefault("world", "run/server")),
                        Integer.parseInt(opts.getOrDefault("port", "25565")));
                ServerLifecycleHooks.setCurrentServer(server);
                ServerConsole.run(server, console(), System.out);
            }
            case "skins" -> {
                SkinsServer skins = new SkinsServer(Integer.parseInt(opts.getOrDefault("port", "8089")),
                        Path.of(opts.getOrDefault("dir", "run/skins")));
                skins.start();
                System.out.println("Skins served from " + opts.getOrDefault("dir", "run/skins") + "; clients use"
                        + " JAVA_OPTS=-Dheadmate.mojang.url=http://127.0.0.1:" + skins.port() + " (quit to stop)");
                BufferedReader in = console();
                String line;
                while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
                    // Serves until quit; without input (e.g. in the background) until the process is killed.
                }
                if (line == null) {
                    waitForever();
                }
                skins.stop();
            }
            default -> {
                System.err.println("unknown mode: " + args[0]);
                System.exit(2);
            }
        }
        System.exit(0);
    }

    /** Builds the client, loads the mod and shows the title screen (also what the tests start from). */
    public static Minecraft startClient(String loader, String name, File gameDir) {
        gameDir.mkdirs();
        Minecraft mc = new Minecraft(gameDir, new User(name, offlineUuid(name)));
        ModLoader.load(loader, true);
        mc.setScreen(new TitleScreen());
        return mc;
    }

    private static void waitForever() {
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Offline-mode UUID of an account name, as vanilla computes it. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The console's commands. stubs/run moves the terminal's stdin to another descriptor (-Dstandin.console=/dev/fd/3)
     * and gives the JVM /dev/null as stdin, so programs tinyfd starts (zenity, or its console fallback) cannot
     * read the commands.
     */
    private static BufferedReader console() throws IOException {
        String path = System.getProperty("standin.console");
        InputStream in = path == null ? System.in : new FileInputStream(path);
        return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
}
