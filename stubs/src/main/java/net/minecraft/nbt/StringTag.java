// Stand-in for Minecraft 1.21.5: StringTag, a string NBT value.
package net.minecraft.nbt;

import java.io.*;
import java.util.Optional;

public record StringTag(String value) implements PrimitiveTag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    static StringTag load(DataInput input, NbtAccounter accounter) throws IOException {
        accounter.accountBytes(36L);
        String s = input.readUTF();
        accounter.accountBytes(2L * s.length());
        return valueOf(s);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeUTF(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public Optional<String> asString() {
        return Optional.of(value);
    }

    @Override
    public String toString() {
        // Always uses double quotes, unlike Minecraft, which may choose single quotes.
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
