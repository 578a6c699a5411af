// Stand-in for Minecraft 1.21.5: Registry (only the root name, used to build registry keys).
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceLocation ROOT_REGISTRY_NAME = ResourceLocation.withDefaultNamespace("root");
}
