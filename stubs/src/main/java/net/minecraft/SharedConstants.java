// Stand-in for Minecraft 1.21.5: SharedConstants (version numbers only).
package net.minecraft;

public final class SharedConstants {
    public static final String VERSION_STRING = "1.21.5";
    public static final int WORLD_VERSION = 4325;
    public static final int MAX_CHAT_LENGTH = 256;
}
