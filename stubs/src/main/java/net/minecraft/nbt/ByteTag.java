// Stand-in for Minecraft 1.21.5: ByteTag, a byte NBT value.
package net.minecraft.nbt;

import java.io.*;

public record ByteTag(byte value) implements NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    /**
     * This stub builds a new record on each call, unlike the game, which hands out a cached tag
     * for each byte value.
     */
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    public static ByteTag valueOf(boolean value) {
        return value ? ONE : ZERO;
    }

    static ByteTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16L);
        return valueOf(input.readByte());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(value);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value) + "b";
    }
}
