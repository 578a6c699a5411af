// Stand-in host: the wire form of the stand-in's packets (what Minecraft's protocol tables and netty codecs do), and
// the custom payloads' codecs and receivers looked up in the loader's registries (Fabric API's or NeoForge's).
package standin.host;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import java.time.Instant;
import java.util.*;
import java.util.function.*;

import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.configuration.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.network.protocol.login.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.slf4j.*;

public final class Wire {
    private static final Logger LOGGER = LoggerFactory.getLogger("Wire");
    private static final StreamCodec<RegistryFriendlyByteBuf, Component> TEXT = ComponentSerialization.TRUSTED_STREAM_CODEC;

    private record Type<P>(Class<P> type, BiConsumer<RegistryFriendlyByteBuf, P> write, Function<RegistryFriendlyByteBuf, P> read) {}

    private static final List<Type<?>> TYPES = new ArrayList<>();

    private static <P extends Packet<?>> void add(Class<P> type, BiConsumer<RegistryFriendlyByteBuf, P> write, Function<RegistryFriendlyByteBuf, P> read) {
        TYPES.add(new Type<>(type, write, read));
    }

    @SuppressWarnings("unchecked")
    private static void add(Packet<?> instance) {
        TYPES.add(new Type<>((Class<Packet<?>>) instance.getClass(), (b, p) -> {}, b -> instance));
    }

    static {
        add(ServerboundHelloPacket.class, (b, p) -> {
            b.writeUtf(p.name(), 16);
            b.writeUUID(p.profileId());
            // Vanilla's hello carries only the name and profile id; the channel set written here
            // stands in for the loaders' channel negotiation in the configuration phase.
            b.writeVarInt(p.channels().size());
            p.channels().forEach(b::writeResourceLocation);
        }, b -> new ServerboundHelloPacket(b.readUtf(16), b.readUUID(), ids(b)));
        add(ClientboundLoginFinishedPacket.class, (b, p) -> {
            b.writeUUID(p.gameProfile().getId());
            // Vanilla also writes the profile's properties; only id and name travel here.
            b.writeUtf(p.gameProfile().getName(), 16);
        }, b -> new ClientboundLoginFinishedPacket(new GameProfile(b.readUUID(), b.readUtf(16))));
        add(ServerboundLoginAcknowledgedPacket.INSTANCE);
        add(ClientboundLoginDisconnectPacket.class, (b, p) -> TEXT.encode(b, p.reason()), b -> new ClientboundLoginDisconnectPacket(TEXT.decode(b)));
        add(ClientboundFinishConfigurationPacket.INSTANCE);
        add(ServerboundFinishConfigurationPacket.INSTANCE);
        add(ClientboundDisconnectPacket.class, ClientboundDisconnectPacket.STREAM_CODEC::encode, ClientboundDisconnectPacket.STREAM_CODEC::decode);
        add(ClientboundLoginPacket.class, (b, p) -> {
            b.writeInt(p.playerId());
            b.writeBoolean(p.hardcore());
            b.writeVarInt(p.levels().size());
            p.levels().forEach(l -> b.writeResourceLocation(l.location()));
            b.writeVarInt(p.maxPlayers());
            b.writeResourceLocation(p.dimension().location());
            b.writeDouble(p.x());
            b.writeDouble(p.y());
            b.writeDouble(p.z());
        }, b -> {
            int id = b.readInt();
            boolean hardcore = b.readBoolean();
            Set<ResourceKey<Level>> levels = new LinkedHashSet<>();
            for (int i = b.readVarInt(); i > 0; i--) levels.add(dimension(b));
            return new ClientboundLoginPacket(id, hardcore, levels, b.readVarInt(), dimension(b), b.readDouble(), b.readDouble(), b.readDouble());
        });
        add(ClientboundPlayerInfoUpdatePacket.class, (b, p) -> {
            b.writeVarInt(p.actions().size());
            // Actions go as a count and ordinals, where vanilla writes an enum bit set.
            p.actions().forEach(a -> b.writeVarInt(a.ordinal()));
            b.writeVarInt(p.entries().size());
            // Every field of every entry is written whatever the action set, while vanilla writes
            // only the fields of the listed actions.
            for (ClientboundPlayerInfoUpdatePacket.Entry e : p.entries()) {
                b.writeUUID(e.profileId());
                b.writeBoolean(e.profile() != null);
                if (e.profile() != null) b.writeUtf(e.profile().getName(), 16);
                b.writeBoolean(e.listed());
                b.writeVarInt(e.latency());
                b.writeBoolean(e.displayName() != null);
                if (e.displayName() != null) TEXT.encode(b, e.displayName());
                b.writeVarInt(e.listOrder());
            }
        }, b -> {
            EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions = EnumSet.noneOf(ClientboundPlayerInfoUpdatePacket.Action.class);
            for (int i = b.readVarInt(); i > 0; i--) actions.add(ClientboundPlayerInfoUpdatePacket.Action.values()[b.readVarInt()]);
            List<ClientboundPlayerInfoUpdatePacket.Entry> entries = new ArrayList<>();
            for (int i = b.readVarInt(); i > 0; i--) {
                UUID id = b.readUUID();
                GameProfile profile = b.readBoolean() ? new GameProfile(id, b.readUtf(16)) : null;
                boolean listed = b.readBoolean();
                int latency = b.readVarInt();
                Component name = b.readBoolean() ? TEXT.decode(b) : null;
                entries.add(new ClientboundPlayerInfoUpdatePacket.Entry(id, profile, listed, latency, name, b.readVarInt()));
            }
            return new ClientboundPlayerInfoUpdatePacket(actions, entries);
        });
        add(ClientboundPlayerInfoRemovePacket.class, (b, p) -> {
            b.writeVarInt(p.profileIds().size());
            p.profileIds().forEach(b::writeUUID);
        }, b -> {
            List<UUID> ids = new ArrayList<>();
            for (int i = b.readVarInt(); i > 0; i--) ids.add(b.readUUID());
            return new ClientboundPlayerInfoRemovePacket(ids);
        });
        add(ClientboundPlayerChatPacket.class, (b, p) -> {
            b.writeVarInt(p.globalIndex());
            b.writeUUID(p.sender());
            b.writeVarInt(p.index());
            b.writeUtf(p.body(), 256);
            b.writeLong(p.timeStamp().toEpochMilli());
            b.writeBoolean(p.unsignedContent() != null);
            if (p.unsignedContent() != null) TEXT.encode(b, p.unsignedContent());
            ChatType.Bound.STREAM_CODEC.encode(b, p.chatType());
        }, b -> new ClientboundPlayerChatPacket(b.readVarInt(), b.readUUID(), b.readVarInt(), b.readUtf(256),
                Instant.ofEpochMilli(b.readLong()), b.readBoolean() ? TEXT.decode(b) : null, ChatType.Bound.STREAM_CODEC.decode(b)));
        add(ClientboundSystemChatPacket.class, ClientboundSystemChatPacket.STREAM_CODEC::encode, ClientboundSystemChatPacket.STREAM_CODEC::decode);
        add(ServerboundChatPacket.class, (b, p) -> {
            // Only message, time stamp and salt are sent; vanilla also carries an optional
            // signature and the last-seen acknowledgement.
            b.writeUtf(p.message(), 256);
            b.writeLong(p.timeStamp().toEpochMilli());
            b.writeLong(p.salt());
        }, b -> new ServerboundChatPacket(b.readUtf(256), Instant.ofEpochMilli(b.readLong()), b.readLong()));
        add(ServerboundChatCommandPacket.class, (b, p) -> b.writeUtf(p.command(), 32767), b -> new ServerboundChatCommandPacket(b.readUtf(32767)));
        add(ServerboundMovePlayerPacket.Pos.class, (b, p) -> {
            b.writeDouble(p.getX(0));
            b.writeDouble(p.getY(0));
            b.writeDouble(p.getZ(0));
            // Vanilla packs on-ground and horizontal collision into one flags byte.
            b.writeBoolean(p.isOnGround());
            b.writeBoolean(p.horizontalCollision());
        }, b -> new ServerboundMovePlayerPacket.Pos(b.readDouble(), b.readDouble(), b.readDouble(), b.readBoolean(), b.readBoolean()));
    }

    private Wire() {}

    private static Set<ResourceLocation> ids(FriendlyByteBuf b) {
        Set<ResourceLocation> ids = new HashSet<>();
        for (int i = b.readVarInt(); i > 0; i--) ids.add(b.readResourceLocation());
        return ids;
    }

    private static ResourceKey<Level> dimension(FriendlyByteBuf b) {
        return ResourceKey.create(Registries.DIMENSION, b.readResourceLocation());
    }

    private static RegistryFriendlyByteBuf buffer(io.netty.buffer.ByteBuf source) {
        // An empty registry access is used for every buffer, where vanilla passes the connection's
        // registries.
        return new RegistryFriendlyByteBuf(source, RegistryAccess.EMPTY);
    }

    /** The packet's bytes (id 0/1: a custom payload to the client/server, then phase, payload id and body), or null to drop it. */
    @SuppressWarnings("unchecked")
    public static byte[] encode(Packet<?> packet, boolean play) {
        RegistryFriendlyByteBuf b = buffer(Unpooled.buffer());
        CustomPacketPayload payload = packet instanceof ClientboundCustomPayloadPacket c ? c.payload()
                : packet instanceof ServerboundCustomPayloadPacket s ? s.payload() : null;
        if (payload != null) {
            boolean toServer = packet instanceof ServerboundCustomPayloadPacket;
            StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = codec(play, toServer, payload.type().id());
            if (codec == null) {
                LOGGER.warn("No codec for custom payload {} ({}, {}): not sent", payload.type().id(), play ? "play" : "configuration", toServer ? "serverbound" : "clientbound");
                return null;
            }
            // Vanilla frames a custom payload as its packet id, payload id and body and picks the
            // codec from the connection's protocol; the direction id and phase flag here let
            // decode choose it from the bytes alone.
            b.writeVarInt(toServer ? 1 : 0);
            b.writeBoolean(play);
            b.writeResourceLocation(payload.type().id());
            codec.encode(b, payload);
        } else {
            int index = 0;
            while (index < TYPES.size() && TYPES.get(index).type() != packet.getClass()) index++;
            if (index == TYPES.size()) throw new IllegalArgumentException("No wire form for " + packet.getClass().getName());
            // One index space for all phases and directions, offset by 2 past the two
            // custom-payload ids; vanilla numbers packets per phase and direction.
            b.writeVarInt(index + 2);
            ((BiConsumer<RegistryFriendlyByteBuf, Packet<?>>) TYPES.get(index).write()).accept(b, packet);
        }
        byte[] bytes = new byte[b.readableBytes()];
        b.readBytes(bytes);
        return bytes;
    }

    /** The packet these bytes hold, or null (an unknown payload id is dropped). */
    public static Packet<?> decode(byte[] bytes) {
        RegistryFriendlyByteBuf b = buffer(Unpooled.wrappedBuffer(bytes));
        int id = b.readVarInt();
        if (id >= 2) return (Packet<?>) TYPES.get(id - 2).read().apply(b);
        boolean toServer = id == 1;
        boolean play = b.readBoolean();
        ResourceLocation payloadId = b.readResourceLocation();
        StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = codec(play, toServer, payloadId);
        // Vanilla reads an unknown payload id into a DiscardedPayload; here the packet is dropped.
        if (codec == null) {
            LOGGER.debug("Dropping unknown custom payload {}", payloadId);
            return null;
        }
        CustomPacketPayload payload = codec.decode(b);
        return toServer ? new ServerboundCustomPayloadPacket(payload) : new ClientboundCustomPayloadPacket(payload);
    }

    private static StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec(boolean play, boolean toServer, ResourceLocation id) {
        switch (ModLoader.loader()) {
            case "fabric":
                return PayloadTypeRegistry.codec(play, toServer, id);
            case "neoforge":
                NetworkRegistry.Registration registration = NetworkRegistry.find(play, toServer, id);
                return registration == null ? null : registration.streamCodec();
            default:
                return null;
        }
    }

    private static PacketSender sender(Consumer<Packet<?>> send, Function<CustomPacketPayload, Packet<?>> wrap, Consumer<Component> disconnect) {
        return new PacketSender() {
            @Override
            public Packet<?> createPacket(CustomPacketPayload payload) { return wrap.apply(payload); }

            @Override
            public void sendPacket(Packet<?> packet) { send.accept(packet); }

            @Override
            public void disconnect(Component reason) { disconnect.accept(reason); }
        };
    }

    private static IPayloadContext context(PacketListener listener, Supplier<Player> player, PacketSender sender,
                                           Consumer<ConfigurationTask.Type> finishTask) {
        return new IPayloadContext() {
            @Override
            public PacketListener listener() { return listener; }

            @Override
            public Player player() {
                Player p = player.get();
                if (p == null) throw new UnsupportedOperationException("No player in the configuration phase");
                return p;
            }

            @Override
            public void reply(CustomPacketPayload payload) { sender.sendPacket(payload); }

            @Override
            public void disconnect(Component reason) { sender.disconnect(reason); }

            @Override
            public void finishCurrentTask(ConfigurationTask.Type type) { finishTask.accept(type); }
        };
    }

    /** A custom payload the server received (on the server thread), to the loader's receivers. */
    public static void receiveOnServer(ServerCommonPacketListenerImpl listener, MinecraftServer server, CustomPacketPayload payload) {
        ServerGamePacketListenerImpl game = listener instanceof ServerGamePacketListenerImpl g ? g : null;
        ServerConfigurationPacketListenerImpl config = listener instanceof ServerConfigurationPacketListenerImpl c ? c : null;
        PacketSender sender = sender(listener::send, ClientboundCustomPayloadPacket::new, listener::disconnect);
        boolean handled = switch (ModLoader.loader()) {
            case "fabric" -> game != null
                    ? ServerPlayNetworking.receive(payload, new ServerPlayNetworking.Context() {
                        public net.minecraft.server.level.ServerPlayer player() { return game.player; }
                        public PacketSender responseSender() { return sender; }
                    })
                    : ServerConfigurationNetworking.receive(payload, new ServerConfigurationNetworking.Context() {
                        public MinecraftServer server() { return server; }
                        public ServerConfigurationPacketListenerImpl networkHandler() { return config; }
                        public PacketSender responseSender() { return sender; }
                    });
            case "neoforge" -> NetworkRegistry.handle(game != null, true, payload, context(listener, () -> game != null ? game.player : null, sender, type -> {
                if (config == null) throw new UnsupportedOperationException("No configuration task in the play phase");
                config.completeTask(type);
            }));
            default -> false;
        };
        if (!handled) LOGGER.debug("No receiver for custom payload {}", payload.type().id());
    }

    /** A custom payload the client received (on the client thread), to the loader's receivers. */
    public static void receiveOnClient(PacketListener listener, Connection connection, CustomPacketPayload payload, boolean play) {
        PacketSender sender = sender(connection::send, ServerboundCustomPayloadPacket::new, reason -> {
            connection.disconnect(reason);
            connection.handleDisconnection();
        });
        boolean handled = switch (ModLoader.loader()) {
            case "fabric" -> play
                    ? ClientPlayNetworking.receive(payload, () -> sender)
                    : ClientConfigurationNetworking.receive(payload, () -> sender);
            case "neoforge" -> NetworkRegistry.handle(play, false, payload, context(listener, () -> Minecraft.getInstance().player, sender, type -> {
                throw new UnsupportedOperationException("Configuration tasks run on the server");
            }));
            default -> false;
        };
        if (!handled) LOGGER.debug("No receiver for custom payload {}", payload.type().id());
    }
}
