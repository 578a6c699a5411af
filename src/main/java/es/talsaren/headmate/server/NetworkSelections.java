package es.talsaren.headmate.server;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.AlterSelectionProvider;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Las identidades que cada cuenta ha elegido al conectarse. */
public final class NetworkSelections {
    // Optional.empty() es una opción válida: entrar sin sistema, con la propia cuenta.
    private static final Map<UUID, Optional<AlterIdentity>> CHOSEN = new ConcurrentHashMap<>();

    /** Expone esta tabla como proveedor de identidades. */
    public static final AlterSelectionProvider PROVIDER = (server, profile) -> {
        // A profile without a UUID always gets empty.
        UUID account = profile.getId();
        Optional<AlterIdentity> chosen = account == null ? null : CHOSEN.get(account);
        // null = aún no ha negociado.
        return chosen == null ? Optional.empty() : chosen;
    };

    private NetworkSelections() {
    }

    /**
     * Storing empty records an explicit "own account" choice, which is different from having no
     * entry.
     */
    public static void put(UUID account, Optional<AlterIdentity> identity) {
        CHOSEN.put(account, identity);
    }

    /** ¿Esta cuenta entró sin sistema (con su propia identidad)? */
    public static boolean choseAccount(UUID account) {
        // True only for a stored empty choice. Accounts that have not negotiated return false.
        Optional<AlterIdentity> chosen = CHOSEN.get(account);
        return chosen != null && chosen.isEmpty();
    }

    public static void remove(UUID account) {
        CHOSEN.remove(account);
    }

    public static void clear() {
        CHOSEN.clear();
    }
}
