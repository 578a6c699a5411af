package es.talsaren.headmate.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/** Display identities of players as known on this side; this is intentionally side-local data. */
public final class RemoteAlters {
    /**
     * Keyed by player UUID; only identities with a display name are ever stored.
     */
    private static final Map<UUID, AlterIdentity> BY_PLAYER = new ConcurrentHashMap<>();

    private RemoteAlters() {}

    public static @Nullable AlterIdentity get(UUID player) { return BY_PLAYER.get(player); }

    /**
     * Keeps only identities that can be rendered. Receiving a blank identity therefore removes
     * any previous representation.
     */
    public static void put(UUID player, @Nullable AlterIdentity identity) {
        // A null or unnamed identity removes the entry instead of storing it.
        if (identity == null || !identity.hasDisplayName()) BY_PLAYER.remove(player);
        else BY_PLAYER.put(player, identity);
    }

    /**
     * Drops every known identity at once.
     */
    public static void clear() { BY_PLAYER.clear(); }
}
