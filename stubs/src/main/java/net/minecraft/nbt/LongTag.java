// Stand-in for Minecraft 1.21.5: LongTag, a long NBT value.
package net.minecraft.nbt;

import java.io.*;

public record LongTag(long value) implements NumericTag {
    public static LongTag valueOf(long value) {
        // Always makes a new instance, unlike Minecraft, which caches small values.
        return new LongTag(value);
    }

    static LongTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16L);
        return valueOf(input.readLong());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeLong(value);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value) + "L";
    }
}
