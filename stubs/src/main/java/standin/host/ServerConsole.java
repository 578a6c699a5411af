// Stand-in host: the dedicated server's console (stdin lines are console commands; feedback is printed).
package standin.host;

import com.mojang.authlib.GameProfile;

import java.io.*;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerConsole {
    public static void run(MinecraftServer server, BufferedReader in, PrintStream out) throws IOException {
        server.setConsole(out);
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (!handle(server, line, out)) return;
        }
        stop(server, out);
    }

    public static boolean handle(MinecraftServer server, String line, PrintStream out) {
        String[] words = line.split("\\s+");
        if (words[0].equals("stop")) {
            stop(server, out);
            return false;
        }
        // op is handled here rather than by the command dispatcher as in vanilla; an unknown name
        // gets an offline profile instead of a looked-up one.
        if (words[0].equals("op") && words.length == 2) {
            String name = words[1];
            server.execute(() -> {
                ServerPlayer online = server.getPlayerList().getPlayerByName(name);
                GameProfile profile = online != null ? online.getGameProfile() : UUIDUtil.createOfflineProfile(name);
                server.getPlayerList().op(profile);
                out.println("Made " + profile.getName() + " a server operator");
            });
        } else {
            server.execute(() -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line));
        }
        server.runUntilIdle();
        out.flush();
        return true;
    }

    private static void stop(MinecraftServer server, PrintStream out) {
        out.println("Stopping the server");
        server.halt(true);
        out.flush();
    }
}
