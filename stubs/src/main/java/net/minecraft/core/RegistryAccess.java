// Stand-in for Minecraft 1.21.5: RegistryAccess (empty: the stand-in has no data-driven registries).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess.Frozen EMPTY = new RegistryAccess.Frozen() {
    };

    interface Frozen extends RegistryAccess {
    }
}
