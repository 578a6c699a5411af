// Stand-in for Minecraft 1.21.5: Overlay, never shown here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

public abstract class Overlay implements Renderable {}
