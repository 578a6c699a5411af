// Stand-in for Minecraft 1.21.5: LongArrayTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    static LongArrayTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(24L);
        int length = input.readInt();
        accounter.accountBytes(8L * length);
        long[] longs = new long[length];
        for (int i = 0; i < length; i++) longs[i] = input.readLong();
        return new LongArrayTag(longs);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (long l : data) output.writeLong(l);
    }

    @Override
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public Tag copy() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof LongArrayTag other && Arrays.equals(data, other.data);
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
