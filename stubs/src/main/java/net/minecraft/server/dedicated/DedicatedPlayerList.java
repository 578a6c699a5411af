// Stand-in for Minecraft 1.21.5: DedicatedPlayerList, the dedicated server's player list (ops kept in ops.json).
package net.minecraft.server.dedicated;

import com.mojang.authlib.GameProfile;

import java.io.IOException;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.PlayerDataStorage;

import org.slf4j.*;

public class DedicatedPlayerList extends PlayerList {
    private static final Logger LOGGER = LoggerFactory.getLogger("DedicatedPlayerList");

    public DedicatedPlayerList(DedicatedServer server, PlayerDataStorage playerIo, int maxPlayers) {
        super(server, playerIo, maxPlayers);
        try {
            // Only the ops list is loaded; Minecraft's constructor also loads the ban lists and
            // whitelist.
            getOps().load();
        } catch (Exception e) {
            LOGGER.warn("Failed to load operators list: ", e);
        }
    }

    @Override
    public void op(GameProfile profile) {
        super.op(profile);
        saveOps();
    }

    @Override
    public void deop(GameProfile profile) {
        super.deop(profile);
        saveOps();
    }

    private void saveOps() {
        try {
            getOps().save();
        } catch (IOException e) {
            LOGGER.warn("Failed to save operators list: ", e);
        }
    }
}
