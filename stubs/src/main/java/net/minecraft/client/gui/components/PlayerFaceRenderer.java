// Stand-in for Minecraft 1.21.5: PlayerFaceRenderer, draws a skin's face.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    /**
     * Ignores drawHat, upsideDown and color, which Minecraft applies.
     */
    public static void draw(GuiGraphics graphics, ResourceLocation skinTexture, int x, int y, int size,
                            boolean drawHat, boolean upsideDown, int color) {
        graphics.drawFace(skinTexture, x, y, size);
    }
}
