// Stand-in for Minecraft 1.21.5: VarInt, the 1-5 byte variable-length int of the protocol.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    public static int read(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift++ * 7;
            // Throws IllegalStateException, where Minecraft throws a plain RuntimeException.
            if (shift > 5) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) == 0x80);
        return value;
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        while ((value & -128) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return buf;
    }
}
