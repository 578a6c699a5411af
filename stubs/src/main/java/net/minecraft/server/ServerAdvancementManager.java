// Stand-in for Minecraft 1.21.5: ServerAdvancementManager (the stand-in has no advancement definitions).
package net.minecraft.server;

public class ServerAdvancementManager {
}
