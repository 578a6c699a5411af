package es.talsaren.headmate.server;

import com.mojang.authlib.GameProfile;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.AlterSelectionProvider;
import es.talsaren.headmate.core.LocalSelection;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Único punto desde donde el resto del mod pregunta «¿quién es cada jugador?».
 * Consulta los {@linkplain #registerProvider proveedores} en orden y guarda el
 * resultado para que no cambie durante la partida.
 */
public final class AlterSessions {
    /**
     * Network choices come before local ones. registerProvider inserts at the front, so the most
     * recent registration takes priority. The copy-on-write list lets a registration happen during
     * a resolve loop without breaking it.
     */
    private static final List<AlterSelectionProvider> PROVIDERS = new CopyOnWriteArrayList<>(
            List.of(NetworkSelections.PROVIDER, LocalSelection.PROVIDER));
    private static final Map<UUID, AlterIdentity> ACTIVE = new ConcurrentHashMap<>();

    private AlterSessions() {
    }

    /** Registra un proveedor con prioridad sobre los ya registrados. */
    public static void registerProvider(AlterSelectionProvider provider) {
        PROVIDERS.add(0, provider);
    }

    /** Resuelve la identidad del jugador. @return {@code null} si no debe sustituirse su nombre. */
    @Nullable
    public static AlterIdentity resolve(MinecraftServer server, GameProfile profile) {
        UUID account = profile.getId();
        if (account == null) {
            return null;
        }
        // Once resolved, an identity stays fixed until end or clear, even if the providers would
        // now answer differently.
        AlterIdentity cached = ACTIVE.get(account);
        if (cached != null) {
            return cached;
        }
        // This check must come before the loop. The network provider returns empty for an "own
        // account" choice, so a later provider could otherwise still assign an identity.
        if (NetworkSelections.choseAccount(account)) {
            return null;
        }
        for (AlterSelectionProvider provider : PROVIDERS) {
            Optional<AlterIdentity> resolved = provider.resolve(server, profile);
            if (resolved.isPresent()) {
                AlterIdentity identity = resolved.get();
                // The folders are prepared before the identity is cached. prepare logs I/O errors
                // itself, so a failure here still caches the identity.
                AlterWorldStorage.prepare(server, profile, identity);
                ACTIVE.put(account, identity);
                HeadMate.LOGGER.info("[HeadMates] La cuenta {} ({}) juega como '{}' del sistema '{}' [{}]",
                        profile.getName(),
                        account,
                        identity.hasDisplayName() ? identity.displayName() : "-",
                        identity.hasSystemName() ? identity.systemName() : "-",
                        identity.slot());
                return identity;
            }
        }
        // A null result is not cached, so the next call asks the providers again.
        return null;
    }

    @Nullable
    public static AlterIdentity get(UUID account) {
        return ACTIVE.get(account);
    }

    /** Edita la ficha de la identidad activa de la cuenta (misma carpeta, datos frescos). */
    public static boolean update(UUID account, AlterIdentity identity) {
        AlterIdentity current = ACTIVE.get(account);
        // The slot picks the storage folder, so an update may change details but never switch
        // slot.
        if (current == null || !current.slot().equals(identity.slot())) {
            return false;
        }
        ACTIVE.put(account, identity);
        return true;
    }

    /**
     * The network choice is dropped too, so a reconnect has to negotiate again.
     */
    public static void end(UUID account) {
        ACTIVE.remove(account);
        NetworkSelections.remove(account);
    }

    public static Map<UUID, AlterIdentity> all() {
        // This is a read-only but live view; it reflects later puts and removes.
        return Collections.unmodifiableMap(ACTIVE);
    }

    public static void clear() {
        ACTIVE.clear();
        NetworkSelections.clear();
        AlterSkinsServer.clear();
    }
}
