// Stand-in for Minecraft 1.21.5: ServerOpListEntry, an operator and their permission level.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class ServerOpListEntry {
    private final GameProfile user;
    private final int level;
    private final boolean bypassesPlayerLimit;

    public ServerOpListEntry(GameProfile user, int level, boolean bypassesPlayerLimit) {
        this.user = user;
        this.level = level;
        this.bypassesPlayerLimit = bypassesPlayerLimit;
    }

    public GameProfile getUser() {
        return user;
    }

    public int getLevel() {
        return level;
    }

    public boolean getBypassesPlayerLimit() {
        return bypassesPlayerLimit;
    }
}
