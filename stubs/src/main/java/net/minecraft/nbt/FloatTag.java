// Stand-in for Minecraft 1.21.5: FloatTag, a float NBT value.
package net.minecraft.nbt;

import java.io.*;

public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    static FloatTag load(DataInput input, NbtAccounter accounter) throws IOException {
        // Charges 16 bytes per float read; Minecraft charges 12.
        accounter.accountBytes(16L);
        return valueOf(input.readFloat());
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeFloat(value);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public Number box() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value) + "f";
    }
}
