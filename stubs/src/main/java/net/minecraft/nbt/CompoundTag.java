// Stand-in for Minecraft 1.21.5: CompoundTag, the NBT map (getters return Optional, *Or give a default).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

import org.jetbrains.annotations.Nullable;

public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    public CompoundTag() {
        this(new HashMap<>());
    }

    static CompoundTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.pushDepth();
        try {
            accounter.accountBytes(48L);
            Map<String, Tag> map = new HashMap<>();
            byte type;
            while ((type = input.readByte()) != TAG_END) {
                String key = input.readUTF();
                accounter.accountBytes(28L + 2L * key.length());
                Tag tag = NbtIo.readTagPayload(type, input, accounter);
                if (map.put(key, tag) == null) accounter.accountBytes(36L);
            }
            return new CompoundTag(map);
        } finally {
            accounter.popDepth();
        }
    }

    @Override
    public void write(DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            Tag tag = e.getValue();
            output.writeByte(tag.getId());
            if (tag.getId() != TAG_END) {
                output.writeUTF(e.getKey());
                tag.write(output);
            }
        }
        output.writeByte(TAG_END);
    }

    @Override
    public byte getId() {
        return TAG_COMPOUND;
    }

    public int size() {
        return tags.size();
    }

    /**
     * A null tag is stored in this stub, while the game throws IllegalArgumentException for it.
     */
    @Nullable
    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, IntTag.valueOf(value));
    }

    public void putLong(String key, long value) {
        tags.put(key, LongTag.valueOf(value));
    }

    public void putFloat(String key, float value) {
        tags.put(key, FloatTag.valueOf(value));
    }

    public void putString(String key, String value) {
        tags.put(key, StringTag.valueOf(value));
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, ByteTag.valueOf(value));
    }

    @Nullable
    public Tag get(String key) {
        return tags.get(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    private Optional<Tag> getOptional(String key) {
        return Optional.ofNullable(tags.get(key));
    }

    public Optional<Integer> getInt(String key) {
        return getOptional(key).flatMap(Tag::asInt);
    }

    public int getIntOr(String key, int defaultValue) {
        return getInt(key).orElse(defaultValue);
    }

    public Optional<Float> getFloat(String key) {
        return getOptional(key).flatMap(Tag::asFloat);
    }

    public float getFloatOr(String key, float defaultValue) {
        return getFloat(key).orElse(defaultValue);
    }

    public Optional<String> getString(String key) {
        return getOptional(key).flatMap(Tag::asString);
    }

    public String getStringOr(String key, String defaultValue) {
        return getString(key).orElse(defaultValue);
    }

    public Optional<Boolean> getBoolean(String key) {
        return getOptional(key).flatMap(Tag::asBoolean);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return getBoolean(key).orElse(defaultValue);
    }

    public Optional<int[]> getIntArray(String key) {
        return getOptional(key).flatMap(Tag::asIntArray);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return getOptional(key).flatMap(Tag::asCompound);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(CompoundTag::new);
    }

    public Optional<ListTag> getList(String key) {
        return getOptional(key).flatMap(Tag::asList);
    }

    public ListTag getListOrEmpty(String key) {
        return getList(key).orElseGet(ListTag::new);
    }

    @Override
    public Optional<CompoundTag> asCompound() {
        return Optional.of(this);
    }

    @Override
    public CompoundTag copy() {
        Map<String, Tag> map = new HashMap<>();
        tags.forEach((k, v) -> map.put(k, v.copy()));
        return new CompoundTag(map);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CompoundTag other && tags.equals(other.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        Map<String, Tag> sorted = new LinkedHashMap<>();
        tags.keySet().stream().sorted().forEach(k -> sorted.put(k, tags.get(k)));
        boolean first = true;
        for (Map.Entry<String, Tag> e : sorted.entrySet()) {
            if (!first) out.append(',');
            // Keys are printed bare here, unlike the game, which quotes keys that are not plain
            // words.
            out.append(e.getKey()).append(':').append(e.getValue());
            first = false;
        }
        return out.append('}').toString();
    }
}
