// Stand-in for Minecraft 1.21.5: DoubleTag, a double NBT value.
package net.minecraft.nbt;

import java.io.*;

public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    static DoubleTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16L);
        return valueOf(input.readDouble());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeDouble(value);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value) + "d";
    }
}
