// Stand-in for Minecraft 1.21.5: Utf8String, length-prefixed UTF-8 strings with a character limit.
package net.minecraft.network;

import io.netty.buffer.*;

import java.nio.charset.StandardCharsets;

public final class Utf8String {
    public static String read(ByteBuf buf, int maxLength) {
        int maxBytes = ByteBufUtil.utf8MaxBytes(maxLength);
        int length = VarInt.read(buf);
        if (length > maxBytes) {
            // Read failures in this stub throw IllegalStateException, where Minecraft throws
            // netty's DecoderException.
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        int readable = buf.readableBytes();
        if (length > readable) {
            throw new IllegalStateException("Not enough bytes in buffer, expected " + length + ", but got " + readable);
        }
        String s = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
        buf.readerIndex(buf.readerIndex() + length);
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    public static void write(ByteBuf buf, CharSequence string, int maxLength) {
        if (string.length() > maxLength) {
            // Write failures in this stub throw IllegalArgumentException, where Minecraft throws
            // netty's EncoderException.
            throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        }
        int maxBytes = ByteBufUtil.utf8MaxBytes(string);
        ByteBuf tmp = buf.alloc().buffer(maxBytes);
        try {
            int written = ByteBufUtil.writeUtf8(tmp, string);
            int maxAllowed = ByteBufUtil.utf8MaxBytes(maxLength);
            if (written > maxAllowed) {
                throw new IllegalArgumentException("String too big (was " + written + " bytes encoded, max " + maxAllowed + ")");
            }
            VarInt.write(buf, written);
            buf.writeBytes(tmp);
        } finally {
            tmp.release();
        }
    }
}
