// Stand-in for Minecraft 1.21.5: IntTag, a int NBT value.
package net.minecraft.nbt;

import java.io.*;

public record IntTag(int value) implements NumericTag {
    public static IntTag valueOf(int value) {
        // Always makes a new instance, unlike Minecraft, which caches small values.
        return new IntTag(value);
    }

    static IntTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(16L);
        return valueOf(input.readInt());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(value);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value) + "";
    }
}
