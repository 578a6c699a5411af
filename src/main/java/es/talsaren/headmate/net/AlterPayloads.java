package es.talsaren.headmate.net;

import es.talsaren.headmate.core.AlterIdentity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ConfigurationTask;

import org.jetbrains.annotations.Nullable;

/**
 * Payloads del protocolo Headmate (todos bajo el namespace {@code headmate:}).
 * <p>
 * La selección de alter ocurre en la fase de <b>configuración</b> (antes de entrar al mundo):
 * el servidor envía {@link Hello} y el cliente responde con {@link Select}. Después, en el juego:
 * cambios ({@link Update} → {@link Alters}), skins ({@link SkinUpload} → {@link SkinData}) y chat
 * de sistema ({@link AlterChat}).
 */
public final class AlterPayloads {

    /**
     * Sent in Hello and Select and used as the registrar version. Every codec below shares this
     * layout, so a layout change needs a new number.
     */
    public static final int PROTOCOL = 3;

    /** Tipo de la tarea de configuración "el cliente elige su alter". */
    public static final ConfigurationTask.Type SELECT_TASK =
            new ConfigurationTask.Type("headmate:select_alter");

    private AlterPayloads() {
    }

    /** Tope de bytes por PNG de skin recibido. */
    public static final int MAX_SKIN_BYTES = 64 * 1024;

    /**
     * Every type goes under the headmate namespace, e.g. "hello" becomes headmate:hello.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> id(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("headmate", path));
    }

    // --- Serialización de una AlterIdentity (compartida) --------------------------------

    static void writeIdentity(FriendlyByteBuf buf, AlterIdentity a) {
        // Field order and length caps must match readIdentity: slot up to 64, name up to 128. A
        // null display name goes out as "", so the reader never gets null back for it.
        buf.writeUtf(a.slot(), 64);
        buf.writeUtf(a.displayName() == null ? "" : a.displayName(), 128);
        buf.writeInt(a.color());
        writeNullable(buf, a.pronouns());
        writeNullable(buf, a.systemName());
        buf.writeBoolean(a.claimLegacy());
    }

    /** Devuelve la identidad (saneada), o null si no es válida. */
    static @Nullable AlterIdentity readIdentity(FriendlyByteBuf buf) {
        // The caps match the writer; readUtf fails on a longer string.
        String slot = buf.readUtf(64);
        String name = buf.readUtf(128);
        int color = buf.readInt();
        String pronouns = readNullable(buf);
        String system = readNullable(buf);
        boolean claim = buf.readBoolean();
        // May return null, but every field has already been read, so the following bytes stay
        // aligned.
        return AlterIdentity.sanitized(slot, name, color, pronouns, system, claim);
    }

    private static void writeNullable(FriendlyByteBuf buf, @Nullable String s) {
        // A presence flag, then the string only if present, capped at 128.
        buf.writeBoolean(s != null);
        if (s != null) buf.writeUtf(s, 128);
    }

    private static @Nullable String readNullable(FriendlyByteBuf buf) {
        return buf.readBoolean() ? buf.readUtf(128) : null;
    }

    /** servidor → cliente (configuración): anuncia su versión de protocolo. */
    public record Hello(int protocol) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Hello> TYPE = AlterPayloads.id("hello");
        /**
         * The protocol travels as a VarInt.
         */
        public static final StreamCodec<FriendlyByteBuf, Hello> CODEC = StreamCodec.of(
                (buf, p) -> buf.writeVarInt(p.protocol),
                buf -> new Hello(buf.readVarInt()));

        @Override
        public CustomPacketPayload.Type<Hello> type() {
            return TYPE;
        }
    }

    /** cliente → servidor (configuración): el alter elegido (vacío = ninguno). */
    public record Select(int protocol, Optional<AlterIdentity> identity, boolean valid)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Select> TYPE = AlterPayloads.id("select");
        public static final StreamCodec<FriendlyByteBuf, Select> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeVarInt(p.protocol);
                    buf.writeBoolean(p.identity.isPresent());
                    p.identity.ifPresent(a -> AlterPayloads.writeIdentity(buf, a));
                },
                buf -> {
                    int protocol = buf.readVarInt();
                    // A missing identity is a deliberate "no alter" and counts as valid.
                    if (!buf.readBoolean()) {
                        return new Select(protocol, Optional.empty(), true);
                    }
                    // An identity that sanitizing rejects also gives an empty Optional.
                    // valid=false tells it apart from choosing none.
                    AlterIdentity a = AlterPayloads.readIdentity(buf);
                    return new Select(protocol, Optional.ofNullable(a), a != null);
                });

        /** Crea la selección con la versión de protocolo actual; null = ningún alter. */
        public static Select of(@Nullable AlterIdentity identity) {
            // Selections built locally always carry the current protocol and count as valid.
            return new Select(PROTOCOL, Optional.ofNullable(identity), true);
        }

        @Override
        public CustomPacketPayload.Type<Select> type() {
            return TYPE;
        }
    }

    /** cliente → servidor (juego): el alter en frente cambió. */
    public record Update(@Nullable AlterIdentity identity) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Update> TYPE = AlterPayloads.id("update");
        public static final StreamCodec<FriendlyByteBuf, Update> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // A presence flag, then the identity only if present; null is no alter.
                    buf.writeBoolean(p.identity != null);
                    if (p.identity != null) AlterPayloads.writeIdentity(buf, p.identity);
                },
                buf -> new Update(buf.readBoolean() ? AlterPayloads.readIdentity(buf) : null));

        @Override
        public CustomPacketPayload.Type<Update> type() {
            return TYPE;
        }

        public @Nullable AlterIdentity identity() {
            return identity;
        }
    }

    /** servidor → cliente (juego): snapshot o delta de la tabla de vínculos. */
    public record Alters(boolean replaceAll, List<Entry> entries) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Alters> TYPE = AlterPayloads.id("alters");
        public static final StreamCodec<FriendlyByteBuf, Alters> CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeBoolean(p.replaceAll);
                    buf.writeVarInt(p.entries.size());
                    for (Entry e : p.entries) {
                        buf.writeUUID(e.player);
                        buf.writeBoolean(e.identity.isPresent());
                        e.identity.ifPresent(a -> AlterPayloads.writeIdentity(buf, a));
                    }
                },
                buf -> {
                    boolean replace = buf.readBoolean();
                    // The count is capped at 4096, which bounds the preallocated list and the
                    // loop. A larger count reads only the first 4096 entries.
                    int n = Math.min(buf.readVarInt(), 4096);
                    List<Entry> list = new ArrayList<>(n);
                    for (int i = 0; i < n; i++) {
                        UUID player = buf.readUUID();
                        Optional<AlterIdentity> identity =
                                buf.readBoolean() ? Optional.ofNullable(AlterPayloads.readIdentity(buf)) : Optional.empty();
                        list.add(new Entry(player, identity));
                    }
                    return new Alters(replace, list);
                });

        @Override
        public CustomPacketPayload.Type<Alters> type() {
            return TYPE;
        }
    }

    /** cliente → servidor (juego): sube el skin (PNG) de su alter. Vacío = sin skin. */
    public record SkinUpload(Optional<byte[]> png, boolean slim, boolean hideCape) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SkinUpload> TYPE = AlterPayloads.id("skin_upload");
        public static final StreamCodec<FriendlyByteBuf, SkinUpload> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // A presence flag, then the length-prefixed bytes, then the two flags.
                    buf.writeBoolean(p.png.isPresent());
                    p.png.ifPresent(buf::writeByteArray);
                    buf.writeBoolean(p.slim);
                    buf.writeBoolean(p.hideCape);
                },
                buf -> new SkinUpload(
                        buf.readBoolean() ? Optional.of(buf.readByteArray(MAX_SKIN_BYTES)) : Optional.empty(),
                        buf.readBoolean(), buf.readBoolean()));

        @Override
        public CustomPacketPayload.Type<SkinUpload> type() {
            return TYPE;
        }
    }

    /** servidor → cliente (juego): skin de un alter; PNG vacío = sin skin. */
    public record SkinData(UUID player, Optional<byte[]> png, boolean slim, boolean hideCape)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SkinData> TYPE = AlterPayloads.id("skin_data");
        public static final StreamCodec<FriendlyByteBuf, SkinData> CODEC = StreamCodec.of(
                (buf, p) -> {
                    // Same layout as SkinUpload, with the player's UUID first.
                    buf.writeUUID(p.player);
                    buf.writeBoolean(p.png.isPresent());
                    p.png.ifPresent(buf::writeByteArray);
                    buf.writeBoolean(p.slim);
                    buf.writeBoolean(p.hideCape);
                },
                buf -> new SkinData(
                        buf.readUUID(),
                        buf.readBoolean() ? Optional.of(buf.readByteArray(MAX_SKIN_BYTES)) : Optional.empty(),
                        buf.readBoolean(), buf.readBoolean()));

        @Override
        public CustomPacketPayload.Type<SkinData> type() {
            return TYPE;
        }
    }

    /** servidor → cliente (juego): mensaje de chat de sistema de un alter. */
    public record AlterChat(UUID sender, Component message) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<AlterChat> TYPE = AlterPayloads.id("chat");
        /**
         * Needs RegistryFriendlyByteBuf because of the component codec. Fields are written in the
         * listed order: sender, then message.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, AlterChat> CODEC = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, AlterChat::sender,
                ComponentSerialization.TRUSTED_STREAM_CODEC, AlterChat::message,
                AlterChat::new);

        @Override
        public CustomPacketPayload.Type<AlterChat> type() {
            return TYPE;
        }
    }

    /** Un vínculo de un jugador; identity vacío = sin alter. */
    public record Entry(UUID player, Optional<AlterIdentity> identity) {
    }
}
