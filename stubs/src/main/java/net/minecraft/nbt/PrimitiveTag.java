// Stand-in for Minecraft 1.21.5: PrimitiveTag, the non-collection NBT values.
package net.minecraft.nbt;

public interface PrimitiveTag extends Tag {
    @Override
    default Tag copy() {
        return this;
    }
}
