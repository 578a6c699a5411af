package es.talsaren.headmate.client;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;
import es.talsaren.headmate.core.RemoteAlters;
import es.talsaren.headmate.server.AlterNetServer;
import es.talsaren.headmate.server.AlterSessions;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Empuja los cambios de la identidad local en activo al resto (servidor integrado,
 * servidor con el mod o copia local en servidores sin él).
 */
public final class LiveUpdate {
    private LiveUpdate() {}

    /** Aplica la identidad guardada del alter local en activo a su fila global (si la hay). */
    public static void refreshActive() {
        AlterIdentity current = LocalSelection.get();
        // Without a named identity there is no row to refresh, so nothing is sent and no skin is
        // uploaded.
        if (current == null || !current.hasDisplayName()) return;
        AlterProfile profile = SystemStore.get().byId(current.slot());
        if (profile == null) return;

        // The identity is rebuilt from the saved profile, passing the current claimLegacy value
        // through.
        AlterIdentity next = profile.toIdentity(current.claimLegacy());
        LocalSelection.set(next);

        Minecraft mc = Minecraft.getInstance();
        UUID account = mc.getUser().getProfileId();
        IntegratedServer server = mc.getSingleplayerServer();
        if (server != null) {
            // En un mundo local la fila global vive en el servidor integrado.
            server.execute(() -> {
                if (AlterSessions.update(account, next)) {
                    ServerPlayer player = server.getPlayerList().getPlayer(account);
                    if (player != null)
                        AlterNetServer.onChanged(server, player);
                }
            });
        } else if (AlterNetClient.serverHasMod()) {
            AlterNetClient.sendUpdate(next);
        } else {
            // En un servidor vanilla solo existe tu copia local; se aplica ya.
            RemoteAlters.put(account, next);
        }

        // The skin is uploaded in all three cases.
        AlterNetClient.uploadSkin();
    }
}
