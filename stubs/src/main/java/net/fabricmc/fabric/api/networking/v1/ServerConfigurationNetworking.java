// Stand-in for Fabric API networking v1: server-side configuration-phase payload receivers.
// Stand-in-only: receive(...) and getGlobalReceivers() are what the stand-in network layer calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Set;
import net.fabricmc.fabric.impl.networking.GlobalReceiverRegistry;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientCommonPacketListener;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationNetworking {
    private static final GlobalReceiverRegistry<ConfigurationPacketHandler<?>> RECEIVERS = new GlobalReceiverRegistry<>();

    private ServerConfigurationNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                             ConfigurationPacketHandler<T> handler) {
        // Any type is accepted here; Fabric API throws IllegalArgumentException when no payload
        // type with that id was registered for the configuration phase through
        // PayloadTypeRegistry.
        return RECEIVERS.register(type.id(), handler);
    }

    public static Set<ResourceLocation> getGlobalReceivers() {
        return RECEIVERS.ids();
    }

    public static Packet<ClientCommonPacketListener> createS2CPacket(CustomPacketPayload payload) {
        return new ClientboundCustomPayloadPacket(payload);
    }

    /** Stand-in-only: runs the receiver of the payload's id (on the calling thread); false when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload, Context context) {
        return RECEIVERS.receive(payload.type().id(), handler -> ((ConfigurationPacketHandler<T>) handler).receive(payload, context));
    }

    @FunctionalInterface
    public interface ConfigurationPacketHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        ServerConfigurationPacketListenerImpl networkHandler();

        PacketSender responseSender();
    }
}
