package es.talsaren.headmate.client;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;

import org.jetbrains.annotations.Nullable;

/**
 * Protección con un alter <b>minor</b> activo: solo se permiten los servidores de su lista y
 * el chat de otros jugadores se filtra según el nivel del minor.
 */
public final class Protection {
    private Protection() {}

    /** El alter minor cargado, o {@code null} si no hay ninguno. */
    @Nullable
    public static AlterProfile activeMinor() {
        AlterProfile active = SystemStore.get().byId(ClientState.activeAlterId());
        // A loaded alter that is not a minor gives null, the same as none loaded.
        return active != null && active.minor ? active : null;
    }

    /** Normaliza una dirección: sin espacios, minúsculas, sin el puerto 25565 por defecto ni punto final. */
    public static String normalizeAddress(String address) {
        String value = address.trim().toLowerCase(Locale.ROOT);
        // The port is stripped before the dot. Example: " Mc.Host.:25565" becomes "mc.host". Other
        // ports are kept.
        if (value.endsWith(":25565")) value = value.substring(0, value.length() - ":25565".length());
        if (value.endsWith(".")) value = value.substring(0, value.length() - 1);
        return value;
    }

    /**
     * ¿Puede entrarse a este servidor con este alter? Fuera de un minor, cualquiera; con un
     * minor, solo los de su lista.
     */
    public static boolean serverAllowed(AlterProfile profile, String address) {
        if (!profile.minor) return true;
        String wanted = normalizeAddress(address);
        // Both sides are normalized, so list entries match regardless of case or an explicit
        // default port. An empty list blocks every server.
        return profile.allowedServers().stream().map(Protection::normalizeAddress).anyMatch(wanted::equals);
    }

    /**
     * ¿Se pinta este mensaje de chat? Con un minor activo: siempre los propios, todo con
     * {@code ALL}, con {@code TRUSTED} solo los de su lista de confianza, y nada con
     * {@code SERVER_ONLY} ni {@code NONE}.
     */
    public static boolean showPlayerChat(@Nullable UUID sender, @Nullable String senderAccountName) {
        AlterProfile minor = activeMinor();
        if (minor == null) return true;
        Minecraft mc = Minecraft.getInstance();
        // Own messages are checked before the level, so even NONE shows them.
        if (sender != null && sender.equals(mc.getUser().getProfileId())) return true;
        return switch (minor.chatLevel()) {
            case ALL -> true;
            case TRUSTED -> {
                // The name passed in is preferred. Otherwise it comes from the connection's player
                // list. With neither, a TRUSTED minor hides the message.
                String name = senderAccountName != null ? senderAccountName : accountNameOf(sender);
                // Trusted entries are trimmed and compared ignoring case.
                yield name != null && minor.trustedPlayers().stream().anyMatch(t -> t.trim().equalsIgnoreCase(name));
            }
            case SERVER_ONLY, NONE -> false;
        };
    }

    /**
     * ¿Se muestra este mensaje de sistema? Los de la barra de acción siempre; el resto solo
     * se oculta con un minor de nivel {@code NONE}.
     */
    public static boolean showSystemMessage(boolean actionBar) {
        AlterProfile minor = activeMinor();
        // Action bar messages are never hidden, and SERVER_ONLY still shows system messages.
        return minor == null || actionBar || minor.chatLevel() != ChatLevel.NONE;
    }

    /** Nombre de cuenta de un uuid según la lista de jugadores de la conexión. */
    @Nullable
    private static String accountNameOf(@Nullable UUID player) {
        if (player == null) return null;
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        PlayerInfo info = connection == null ? null : connection.getPlayerInfo(player);
        return info == null ? null : info.getProfile().getName();
    }
}
