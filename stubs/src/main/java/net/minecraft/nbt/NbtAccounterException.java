// Stand-in for Minecraft 1.21.5: NbtAccounterException, NBT over its size or depth quota.
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) {
        super(message);
    }
}
