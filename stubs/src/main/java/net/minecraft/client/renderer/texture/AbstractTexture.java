// Stand-in for Minecraft 1.21.5: AbstractTexture (no GPU here).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {}
}
