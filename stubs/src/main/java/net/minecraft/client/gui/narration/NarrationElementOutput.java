// Stand-in for Minecraft 1.21.5: NarrationElementOutput (never read here).
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {}
