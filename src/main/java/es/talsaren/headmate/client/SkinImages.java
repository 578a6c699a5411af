package es.talsaren.headmate.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Comprobación de las PNG de skin: 64x64 o 64x32, como las acepta el servidor. */
public final class SkinImages {

    /** La imagen es PNG pero no tiene un tamaño de skin. */
    public static final class InvalidSkinException extends IOException {
        public final int width;
        public final int height;

        InvalidSkinException(int width, int height) {
            super("Tamaño de skin no válido: " + width + "x" + height);
            this.width = width;
            this.height = height;
        }
    }

    private SkinImages() {}

    /** Lanza {@link IOException} si no es PNG, o {@link InvalidSkinException} si el tamaño no vale. */
    public static void validate(byte[] png) throws IOException {
        if (png.length < 8 || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            throw new IOException("No es una PNG");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        if (image == null) throw new IOException("PNG ilegible");
        if (image.getWidth() != 64 || (image.getHeight() != 64 && image.getHeight() != 32)) {
            throw new InvalidSkinException(image.getWidth(), image.getHeight());
        }
    }

    /** La skin ya validada, como imagen nativa. */
    public static NativeImage decode(byte[] png) throws IOException {
        validate(png);
        return NativeImage.read(png);
    }
}
