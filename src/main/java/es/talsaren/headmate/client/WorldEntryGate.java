package es.talsaren.headmate.client;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.client.screen.AlterSelectScreen;
import es.talsaren.headmate.client.screen.BlockedServerScreen;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;
import es.talsaren.headmate.core.RemoteAlters;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

/**
 * Punto único de entrada al juego: pregunta qué alter entra en un mundo o servidor, aplica
 * sus opciones antes de continuar y limpia el estado al volver al menú.
 */
public final class WorldEntryGate {

    /** Activo mientras se ejecuta la acción de entrada, para no volver a interceptarla. */
    private static boolean bypass;

    private WorldEntryGate() {
    }

    /**
     * False only while run() is executing the entry action, so that action passes through instead
     * of being intercepted again.
     */
    public static boolean shouldIntercept() {
        return !bypass;
    }

    public static boolean isStarting() {
        return bypass;
    }

    /**
     * A system must exist and contain at least one alter. Otherwise entry falls back to account
     * mode.
     */
    private static boolean hasSystem() {
        SystemStore system = SystemStore.get();
        return system.exists() && !system.all().isEmpty();
    }

    // Mundo
    /**
     * Pregunta quién entra al mundo. [proceed] carga el nivel; [cancel] se ejecuta si se
     * cierra el selector sin elegir.
     */
    public static void prompt(String levelId, boolean existingWorld, Runnable proceed, Runnable cancel) {
        Minecraft mc = Minecraft.getInstance();
        if (!hasSystem()) {
            LocalSelection.setAccountMode();
            ClientState.clearPlace();
            run(proceed);
            return;
        }
        ClientState.setPlace("world:" + levelId, levelId, false);

        Path worldDir = mc.getLevelSource().getBaseDir().resolve(levelId);
        AlterProfile preselected = ClientState.preselected();

        // Con un alter preseleccionado se entra directamente, salvo que haya datos antiguos
        // del mundo sobre los que preguntar.
        if (preselected != null) {
            // The selector is shown only when the world has legacy data and the preselected alter
            // has none of its own there yet.
            boolean askAboutLegacy = AlterSelectScreen.legacyAvailable(worldDir, existingWorld)
                    && !AlterSelectScreen.hasDataIn(worldDir, preselected);
            if (!askAboutLegacy) {
                enter(preselected.toIdentity(false), proceed);
                return;
            }
        }
        // The preselected id is passed along even when asking, and cancel is called if the
        // selector closes without a choice.
        mc.setScreen(AlterSelectScreen.forWorld(worldDir, existingWorld,
                preselected == null ? null : preselected.id,
                identity -> enter(identity, proceed), cancel));
    }

    // Servidores
    /**
     * Pregunta quién entra y, si el servidor está excluido para ese alter, muestra
     * [BlockedServerScreen] en vez de conectar. [proceed] hace la conexión original y
     * [parent] es la pantalla a la que se vuelve al cancelar.
     */
    public static void promptServer(Screen parent, ServerData data, Runnable proceed) {
        Minecraft mc = Minecraft.getInstance();
        // Descarta el estado de red de una sesión anterior.
        AlterNetClient.reset();
        RemoteAlters.clear(); // la lista de un servidor no pertenece a otro
        ClientState.setVanillaServer(false);
        if (!hasSystem()) {
            // Sin perfiles se entra con la cuenta, pero la sesión sigue siendo remota.
            LocalSelection.setAccountMode();
            ClientState.clearPlace();
            ClientState.setRemoteSession(true);
            run(proceed);
            return;
        }
        // The normalized address is the place key. The server name is only used for display.
        ClientState.setPlace("server:" + Protection.normalizeAddress(data.ip), data.name, true);

        Consumer<AlterIdentity> go = identity -> {
            AlterProfile profile = SystemStore.get().byId(identity.slot());
            Runnable connect = () -> {
                // En servidores podemos asumir que la sesión es remota
                ClientState.setRemoteSession(true);
                enter(identity, proceed);
            };
            // A profile missing from the store skips the exclusion check and connects directly.
            if (profile != null && !Protection.serverAllowed(profile, data.ip)) {
                // The screen receives connect as its continuation instead of connecting now.
                mc.setScreen(new BlockedServerScreen(parent, profile, data.ip, connect));
            } else {
                connect.run();
            }
        };

        AlterProfile preselected = ClientState.preselected();
        if (preselected != null) {
            // A preselected alter skips the selector but still goes through the server exclusion
            // check.
            go.accept(preselected.toIdentity(false));
            return;
        }
        mc.setScreen(AlterSelectScreen.forServer(data.name, go, () -> mc.setScreen(parent)));
    }

    /**
     * Ejecuta [proceed] saltándose la intercepción, para cuando ya no hay nada que decidir.
     */
    public static void runBypassed(Runnable proceed) {
        run(proceed);
    }

    // Compartido
    private static void enter(AlterIdentity identity, Runnable proceed) {
        Minecraft mc = Minecraft.getInstance();
        // La selección se fija antes de aplicar las opciones del alter.
        LocalSelection.set(identity);
        // Pantalla de carga mientras se aplican las opciones.
        mc.setScreen(new GenericMessageScreen(Component.translatable("headmate.loading_profile",
                identity.displayName())));
        // The completion can arrive off the client thread, so mc.execute moves proceed back onto
        // it. proceed runs even after an error, so entry does not stay stuck on the loading
        // screen.
        OptionsSwitcher.activate(identity.slot()).whenComplete((ignored, error) -> mc.execute(() -> {
            if (error != null) {
                HeadMate.LOGGER.error("Error aplicando las opciones del alter", error);
            }
            run(proceed);
        }));
    }

    private static void run(Runnable proceed) {
        // finally resets the flag even when proceed throws, so later entries are intercepted
        // again.
        bypass = true;
        try {
            proceed.run();
        } finally {
            bypass = false;
        }
    }

    // Salida
    /**
     * Si hay algo que limpiar al salir del mundo: selección local, modo cuenta o sesión remota.
     */
    public static boolean hasLeftovers() {
        return LocalSelection.get() != null
                || LocalSelection.isAccountMode()
                || ClientState.remoteSession();
    }

    /**
     * Corre al volver al menú: limpia la selección y el estado de sesión y restaura las
     * opciones base.
     */
    public static void onLeftWorld() {
        LocalSelection.clear();
        ClientState.clearPlace();
        RemoteAlters.clear();      // la lista de un servidor no debe sobrevivirle
        RemoteSkins.clear();
        ClientState.setRemoteSession(false); // fuera del mundo ya no hay sesión remota pendiente
        ClientState.setVanillaServer(false);
        AlterNetClient.reset();
        // Restoring options runs asynchronously. Errors are only logged and do not undo the
        // cleanup above.
        OptionsSwitcher.deactivate().whenComplete((ignored, error) -> {
            if (error != null) {
                HeadMate.LOGGER.error("Error restaurando las opciones base", error);
            }
        });
    }
}
