// Stand-in for NeoForge: the registered payloads, and which channels each connection's other end announced.
// Stand-in-only: register/find/handle/ids/setChannels serve PayloadRegistrar and the stand-in network layer.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.ServerConfigurationPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    /** One payload: phase (play or configuration), direction, id, registrar version and optional flag. */
    public record Registration(boolean play, boolean toServer, ResourceLocation id, String version, boolean optional,
                               StreamCodec<?, ?> codec, IPayloadHandler<?> handler) {
        /** Play codecs must be given a RegistryFriendlyByteBuf. */
        @SuppressWarnings("unchecked")
        public StreamCodec<FriendlyByteBuf, CustomPacketPayload> streamCodec() {
            return (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) codec;
        }
    }

    private static final Map<String, Registration> REGISTRATIONS = new ConcurrentHashMap<>();
    private static final Map<Object, Set<ResourceLocation>> CHANNELS = Collections.synchronizedMap(new WeakHashMap<>());

    private NetworkRegistry() {}

    public static boolean hasChannel(ServerConfigurationPacketListener listener, ResourceLocation id) {
        return CHANNELS.getOrDefault(listener, Set.of()).contains(id);
    }

    /** Stand-in-only: the payload ids the other end of this listener's connection announced at login. */
    public static void setChannels(Object listener, Set<ResourceLocation> ids) {
        CHANNELS.put(listener, Set.copyOf(ids));
    }

    static void register(Registration registration) {
        String key = key(registration.play(), registration.toServer(), registration.id());
        if (REGISTRATIONS.putIfAbsent(key, registration) != null) {
            throw new IllegalStateException("Payload " + registration.id() + " is already registered for " + key);
        }
    }

    /** Stand-in-only: the registration for this phase, direction and id, or null. */
    public static Registration find(boolean play, boolean toServer, ResourceLocation id) {
        return REGISTRATIONS.get(key(play, toServer, id));
    }

    /** Stand-in-only: every registered payload id (what a NeoForge end announces at login). */
    public static Set<ResourceLocation> ids() {
        return REGISTRATIONS.values().stream().map(Registration::id).collect(Collectors.toUnmodifiableSet());
    }

    /** Stand-in-only: runs the handler registered for the payload; false when there is none. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean handle(boolean play, boolean toServer, T payload,
                                                                 IPayloadContext context) {
        Registration registration = find(play, toServer, payload.type().id());
        if (registration == null) {
            return false;
        }
        ((IPayloadHandler<T>) registration.handler()).handle(payload, context);
        return true;
    }

    private static String key(boolean play, boolean toServer, ResourceLocation id) {
        return (play ? "play/" : "configuration/") + (toServer ? "serverbound/" : "clientbound/") + id;
    }
}
