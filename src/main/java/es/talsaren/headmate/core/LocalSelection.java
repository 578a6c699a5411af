/*
 * Holds the client's choice for its next join in static volatile fields and hands it to the server
 * through PROVIDER, which answers only for the singleplayer owner. The methods set, setAccountMode
 * and clear each write both fields, so a chosen identity and account mode never hold together.
 */
package es.talsaren.headmate.core;

import java.util.Optional;

import org.jetbrains.annotations.Nullable;

/** Per-join client selection, held in memory only. */
public final class LocalSelection {
    private static volatile @Nullable AlterIdentity pending;
    private static volatile boolean accountMode;

    public static final AlterSelectionProvider PROVIDER = (server, profile) -> {
        if (server.isSingleplayerOwner(profile) && !accountMode) {
            AlterIdentity identity = pending;
            // With no pending choice the owner still gets the unnamed default rather than empty.
            return Optional.of(identity != null ? identity : AlterIdentity.unnamedDefault());
        }
        return Optional.empty();
    };

    private LocalSelection() {}

    public static void set(@Nullable AlterIdentity identity) { pending = identity; accountMode = false; }
    public static void setAccountMode() { pending = null; accountMode = true; }
    public static boolean isAccountMode() { return accountMode; }
    public static @Nullable AlterIdentity get() { return pending; }
    public static void clear() { pending = null; accountMode = false; }
}
