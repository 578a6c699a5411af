// Stand-in for Fabric API networking v1: configuration-phase connection events (CONFIGURE only).
// The stand-in network layer calls CONFIGURE.invoker().onSendConfiguration(handler, server) for each connection.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationConnectionEvents {
    public static final Event<Configure> CONFIGURE = EventFactory.createArrayBacked(Configure.class, callbacks ->
            (handler, server) -> {
                for (Configure callback : callbacks) {
                    callback.onSendConfiguration(handler, server);
                }
            });

    private ServerConfigurationConnectionEvents() {}

    @FunctionalInterface
    public interface Configure {
        void onSendConfiguration(ServerConfigurationPacketListenerImpl handler, MinecraftServer server);
    }
}
