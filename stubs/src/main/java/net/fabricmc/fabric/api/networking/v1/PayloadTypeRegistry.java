// Stand-in for Fabric API networking v1: payload types and codecs by phase and direction.
// Stand-in-only: codec(...) lets the stand-in network layer encode and decode custom payloads.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public final class PayloadTypeRegistry<B extends ByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> CONFIGURATION_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<FriendlyByteBuf> CONFIGURATION_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<ResourceLocation, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs =
            new ConcurrentHashMap<>();

    private PayloadTypeRegistry() {}

    public static PayloadTypeRegistry<FriendlyByteBuf> configurationC2S() { return CONFIGURATION_C2S; }
    public static PayloadTypeRegistry<FriendlyByteBuf> configurationS2C() { return CONFIGURATION_S2C; }
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playC2S() { return PLAY_C2S; }
    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() { return PLAY_S2C; }

    /**
     * This stub returns nothing, unlike Fabric, whose register returns the registered
     * type-and-codec pair.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
                                                         StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type + " is already registered!");
        }
    }

    private static PayloadTypeRegistry<? extends FriendlyByteBuf> of(boolean play, boolean toServer) {
        return play ? (toServer ? PLAY_C2S : PLAY_S2C) : (toServer ? CONFIGURATION_C2S : CONFIGURATION_S2C);
    }

    /**
     * Stand-in-only: the codec registered for this phase (play or configuration) and direction, or null.
     * Play codecs must be given a RegistryFriendlyByteBuf.
     */
    @SuppressWarnings("unchecked")
    public static StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec(boolean play, boolean toServer,
                                                                         ResourceLocation id) {
        return (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) (StreamCodec<?, ?>) of(play, toServer).codecs.get(id);
    }
}
