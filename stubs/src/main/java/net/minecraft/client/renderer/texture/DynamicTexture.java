// Stand-in for Minecraft 1.21.5: DynamicTexture, a texture from a NativeImage.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) { this.pixels = pixels; }

    @Override
    public void close() { pixels.close(); }
}
