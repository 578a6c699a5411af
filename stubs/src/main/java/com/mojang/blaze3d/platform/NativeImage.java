// Stand-in for Minecraft 1.21.5: NativeImage; read() checks with ImageIO that the bytes are an image.
package com.mojang.blaze3d.platform;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private NativeImage() {}

    public static NativeImage read(byte[] bytes) throws IOException {
        if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) throw new IOException("Could not load image: not a supported image");
        return new NativeImage();
    }

    @Override
    public void close() {}
}
