// Stand-in for Minecraft 1.21.5: HolderLookup (the stand-in has no data-driven registries).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
