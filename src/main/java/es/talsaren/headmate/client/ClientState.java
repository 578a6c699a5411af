package es.talsaren.headmate.client;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;

import org.jetbrains.annotations.Nullable;

/** Estado cliente del alter activo y de la sesion. */
public final class ClientState {

    @Nullable
    private static String preselectedId;
    private static volatile boolean remoteSession;
    private static volatile boolean vanillaServer;

    @Nullable
    private static String placeKey;

    @Nullable
    private static String placeName;

    /** Si la sesion es en un servidor (no un mundo de un solo jugador). */
    private static boolean placeIsServer;

    /** epoch-ms del inicio de la sesion; 0 si aun no ha empezado. */
    private static long sessionStart;

    /** Nota escrita para "al salir del mundo". */
    @Nullable
    private static String pendingExitNote;

    private ClientState() {}

    /** Alter preseleccionado, o null si no hay o ya no existe. */
    @Nullable
    public static AlterProfile preselected() {
        // When the lookup finds nothing, the stored id is cleared so later checks stop matching
        // it.
        AlterProfile profile = SystemStore.get().byId(preselectedId);
        if (profile == null) {
            preselectedId = null;
        }
        return profile;
    }

    public static void preselect(@Nullable AlterProfile profile) {
        preselectedId = profile == null ? null : profile.id;
    }

    /**
     * A new place restarts the session: start goes back to 0 and any exit note is dropped.
     */
    public static void setPlace(String key, String name, boolean server) {
        placeKey = key;
        placeName = name;
        placeIsServer = server;
        sessionStart = 0L;
        pendingExitNote = null;
    }

    @Nullable
    public static String placeKey() {
        return placeKey;
    }

    @Nullable
    public static String placeName() {
        return placeName;
    }

    public static boolean placeIsServer() {
        return placeIsServer;
    }

    public static void markSessionStart() {
        sessionStart = System.currentTimeMillis();
    }

    public static long sessionStart() {
        return sessionStart;
    }

    public static void setPendingExitNote(@Nullable String note) {
        pendingExitNote = note;
    }

    @Nullable
    public static String pendingExitNote() {
        return pendingExitNote;
    }

    public static void clearPlace() {
        // placeIsServer keeps its last value.
        placeKey = null;
        placeName = null;
        sessionStart = 0L;
        pendingExitNote = null;
    }

    public static boolean remoteSession() {
        return remoteSession;
    }

    public static void setRemoteSession(boolean value) {
        remoteSession = value;
    }

    public static boolean vanillaServer() {
        return vanillaServer;
    }

    public static void setVanillaServer(boolean value) {
        vanillaServer = value;
    }

    /** Slot del alter seleccionado, o null si juegas con la cuenta. */
    @Nullable
    public static String activeAlterId() {
        AlterIdentity identity = LocalSelection.get();
        // An identity without a display name counts as playing with the account, so null.
        return identity != null && identity.hasDisplayName() ? identity.slot() : null;
    }

    public static boolean inWorld() {
        // True only when playing as an alter, not as the account.
        return activeAlterId() != null;
    }

    public static boolean isAuthenticated(String alterId) {
        // Both the active and the preselected alter count as authenticated.
        return alterId.equals(activeAlterId()) || alterId.equals(preselectedId);
    }

    @Nullable
    public static AlterProfile authenticated() {
        // Prefers the active alter, then falls back to the preselected one.
        AlterProfile active = SystemStore.get().byId(activeAlterId());
        return active != null ? active : preselected();
    }
}
