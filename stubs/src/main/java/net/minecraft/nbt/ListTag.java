// Stand-in for Minecraft 1.21.5: ListTag (elements may be of mixed types, as in 1.21.5).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private static final String WRAPPER_MARKER = "";
    private final List<Tag> list;

    public ListTag() {
        this(new ArrayList<>());
    }

    ListTag(List<Tag> list) {
        this.list = list;
    }

    static ListTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.pushDepth();
        try {
            accounter.accountBytes(36L);
            byte type = input.readByte();
            int length = input.readInt();
            if (type == TAG_END && length > 0) throw new IOException("Missing type on ListTag");
            accounter.accountBytes(4L * length);
            List<Tag> list = new ArrayList<>(Math.min(length, 512));
            for (int i = 0; i < length; i++) {
                Tag tag = NbtIo.readTagPayload(type, input, accounter);
                if (tag instanceof CompoundTag compound && compound.size() == 1 && compound.contains(WRAPPER_MARKER)) {
                    tag = compound.get(WRAPPER_MARKER);
                }
                list.add(tag);
            }
            return new ListTag(list);
        } finally {
            accounter.popDepth();
        }
    }

    private byte elementType() {
        byte type = TAG_END;
        for (Tag tag : list) {
            if (type == TAG_END) type = tag.getId();
            else if (type != tag.getId()) return TAG_COMPOUND;
        }
        return type;
    }

    @Override
    public void write(DataOutput output) throws IOException {
        byte type = elementType();
        boolean mixed = !list.isEmpty() && list.stream().anyMatch(t -> t.getId() != type);
        output.writeByte(type);
        output.writeInt(list.size());
        for (Tag tag : list) {
            if (mixed && (tag.getId() != TAG_COMPOUND || ((CompoundTag) tag).size() == 1 && ((CompoundTag) tag).contains(WRAPPER_MARKER))) {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put(WRAPPER_MARKER, tag);
                wrapper.write(output);
            } else {
                tag.write(output);
            }
        }
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    public Optional<Double> getDouble(int index) {
        return index >= 0 && index < list.size() ? list.get(index).asDouble() : Optional.empty();
    }

    public double getDoubleOr(int index, double defaultValue) {
        return getDouble(index).orElse(defaultValue);
    }

    public Optional<Float> getFloat(int index) {
        return index >= 0 && index < list.size() ? list.get(index).asFloat() : Optional.empty();
    }

    public float getFloatOr(int index, float defaultValue) {
        return getFloat(index).orElse(defaultValue);
    }

    @Override
    public Optional<ListTag> asList() {
        return Optional.of(this);
    }

    @Override
    public ListTag copy() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) copy.add(tag.copy());
        return new ListTag(copy);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ListTag other && list.equals(other.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        // Joins elements with a comma and a space, unlike Minecraft's SNBT text, which uses a bare
        // comma.
        return list.toString();
    }
}
