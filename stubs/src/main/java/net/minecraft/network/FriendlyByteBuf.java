// Stand-in for Minecraft 1.21.5: FriendlyByteBuf, a ByteBuf with varints, capped UTF strings, UUIDs, byte arrays. netty's
// WrappedByteBuf is not public, so this delegates through SwappedByteBuf over the source's swapped view (= the source).
package net.minecraft.network;

import io.netty.buffer.*;

import java.nio.ByteOrder;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf extends SwappedByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    public FriendlyByteBuf(ByteBuf source) {
        super(source.order(source.order() == ByteOrder.BIG_ENDIAN ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN));
    }

    public int readVarInt() {
        return VarInt.read(this);
    }

    public FriendlyByteBuf writeVarInt(int value) {
        VarInt.write(this, value);
        return this;
    }

    public String readUtf(int maxLength) {
        return Utf8String.read(this, maxLength);
    }

    public FriendlyByteBuf writeUtf(String string, int maxLength) {
        Utf8String.write(this, string, maxLength);
        return this;
    }

    public UUID readUUID() {
        return UUIDUtil.STREAM_CODEC.decode(this);
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        UUIDUtil.STREAM_CODEC.encode(this, uuid);
        return this;
    }

    public byte[] readByteArray(int maxLength) {
        int length = readVarInt();
        // Size failures throw IllegalStateException here, where Minecraft throws netty's
        // DecoderException.
        if (length < 0 || length > maxLength) throw new IllegalStateException("ByteArray with size " + length + " is bigger than allowed " + maxLength);
        if (length > readableBytes()) throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got " + readableBytes());
        byte[] bytes = new byte[length];
        readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf(MAX_STRING_LENGTH));
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString(), MAX_STRING_LENGTH);
    }
}
