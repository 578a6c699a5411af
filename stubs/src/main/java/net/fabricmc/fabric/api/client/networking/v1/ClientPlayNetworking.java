// Stand-in for Fabric API networking v1: client-side play-phase payload receivers.
// Stand-in-only: receive(...) is what the stand-in network layer calls (on the client thread, as Fabric API does).
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Set;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.GlobalReceiverRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class ClientPlayNetworking {
    private static final GlobalReceiverRegistry<PlayPayloadHandler<?>> RECEIVERS = new GlobalReceiverRegistry<>();

    private ClientPlayNetworking() {}

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                             PlayPayloadHandler<T> handler) {
        return RECEIVERS.register(type.id(), handler);
    }

    public static Set<ResourceLocation> getGlobalReceivers() {
        return RECEIVERS.ids();
    }

    /** Stand-in-only: runs the receiver of the payload's id; false when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload, Context context) {
        return RECEIVERS.receive(payload.type().id(), handler -> ((PlayPayloadHandler<T>) handler).receive(payload, context));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        PacketSender responseSender();
    }
}
