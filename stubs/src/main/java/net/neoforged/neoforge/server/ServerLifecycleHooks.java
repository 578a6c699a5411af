// Stand-in for NeoForge: the running server (ServerLifecycleHooks). Stand-in-only: setCurrentServer, called by
// the stand-in server when it starts (and with null when it stops).
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
