// Stand-in for Minecraft 1.21.5: IntArrayTag.
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public final class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    static IntArrayTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(24L);
        int length = input.readInt();
        accounter.accountBytes(4L * length);
        int[] ints = new int[length];
        for (int i = 0; i < length; i++) ints[i] = input.readInt();
        return new IntArrayTag(ints);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int i : data) output.writeInt(i);
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag copy() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public Optional<int[]> asIntArray() {
        return Optional.of(data);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof IntArrayTag other && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // Prints plain Java form such as [1, 2, 3], unlike Minecraft, which prints SNBT such as
        // [I;1,2,3].
        return Arrays.toString(data);
    }
}
