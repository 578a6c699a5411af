// Stand-in for Minecraft 1.21.5: EndTag, the NBT terminator.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements PrimitiveTag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override
    public void write(DataOutput output) {
    }

    @Override
    public byte getId() {
        return TAG_END;
    }

    @Override
    public String toString() {
        return "END";
    }
}
