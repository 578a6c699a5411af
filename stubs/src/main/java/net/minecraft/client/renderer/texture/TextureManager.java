// Stand-in for Minecraft 1.21.5: TextureManager, textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) old.close();
    }

    public void release(ResourceLocation path) {
        AbstractTexture old = byPath.remove(path);
        if (old != null) old.close();
    }

    // null is the missing texture; vanilla's own minecraft:textures/... always load
    public AbstractTexture getTexture(ResourceLocation path) {
        if (path.getNamespace().equals("minecraft") && path.getPath().startsWith("textures/")) {
            return byPath.computeIfAbsent(path, p -> new AbstractTexture() {});
        }
        // An id that was never registered gives null here, while the game tries to load it from
        // resources.
        return byPath.get(path);
    }
}
