// Stand-in for Minecraft 1.21.5: ShortTag, a short NBT value.
package net.minecraft.nbt;

import java.io.*;

public record ShortTag(short value) implements NumericTag {
    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    static ShortTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16L);
        return valueOf(input.readShort());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeShort(value);
    }

    @Override
    public byte getId() {
        return TAG_SHORT;
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value) + "s";
    }
}
