// Stand-in for Minecraft 1.21.5: NbtIo, reading and writing NBT (plain or gzip), with Mojang's binary format.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class NbtIo {
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return readCompressed(in, accounter);
        }
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            return read(data, accounter);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream out = Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING)) {
            writeCompressed(tag, out);
        }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            write(tag, data);
        }
    }

    public static CompoundTag read(DataInput input, NbtAccounter accounter) throws IOException {
        Tag tag = readUnnamedTag(input, accounter);
        if (tag instanceof CompoundTag compound) return compound;
        throw new IOException("Root tag must be a named compound tag");
    }

    public static void write(CompoundTag tag, DataOutput output) throws IOException {
        writeUnnamedTagWithFallback(tag, output);
    }

    public static void writeUnnamedTagWithFallback(Tag tag, DataOutput output) throws IOException {
        output.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            output.writeUTF("");
            tag.write(output);
        }
    }

    private static Tag readUnnamedTag(DataInput input, NbtAccounter accounter) throws IOException {
        byte type = input.readByte();
        if (type == Tag.TAG_END) return EndTag.INSTANCE;
        input.readUTF();
        // A failing payload read is thrown as is here, while Minecraft wraps it in a
        // ReportedNbtException with a crash report.
        return readTagPayload(type, input, accounter);
    }

    static Tag readTagPayload(byte type, DataInput input, NbtAccounter accounter) throws IOException {
        return switch (type) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> ByteTag.load(input, accounter);
            case Tag.TAG_INT -> IntTag.load(input, accounter);
            case Tag.TAG_LONG -> LongTag.load(input, accounter);
            case Tag.TAG_FLOAT -> FloatTag.load(input, accounter);
            case Tag.TAG_DOUBLE -> DoubleTag.load(input, accounter);
            case Tag.TAG_STRING -> StringTag.load(input, accounter);
            case Tag.TAG_LIST -> ListTag.load(input, accounter);
            case Tag.TAG_COMPOUND -> CompoundTag.load(input, accounter);
            case Tag.TAG_INT_ARRAY -> IntArrayTag.load(input, accounter);
            // Ids 2, 7 and 12 (short, byte array and long array) are rejected here, unlike
            // Minecraft, which reads them.
            default -> throw new IOException("Invalid tag id: " + type);
        };
    }
}
