// Stand-in for Fabric API networking v1: server-side play-phase payload receivers.
// Stand-in-only: receive(...) is what the stand-in network layer calls (on the server thread, as Fabric API does).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Set;
import net.fabricmc.fabric.impl.networking.GlobalReceiverRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final GlobalReceiverRegistry<PlayPayloadHandler<?>> RECEIVERS = new GlobalReceiverRegistry<>();

    private ServerPlayNetworking() {}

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
        ServerPlayer player();

        PacketSender responseSender();
    }
}
