// Stand-in for Minecraft 1.21.5: ByteArrayTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;

public final class ByteArrayTag implements Tag {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    static ByteArrayTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(24L);
        int length = input.readInt();
        accounter.accountBytes(length);
        byte[] bytes = new byte[length];
        input.readFully(bytes);
        return new ByteArrayTag(bytes);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        output.write(data);
    }

    @Override
    public byte getId() {
        return TAG_BYTE_ARRAY;
    }

    @Override
    public Tag copy() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ByteArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return Arrays.toString(data);
    }
}
