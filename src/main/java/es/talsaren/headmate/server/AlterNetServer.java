package es.talsaren.headmate.server;

import com.mojang.authlib.GameProfile;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.net.AlterPayloads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Protocolo de la capa de red: recibe las elecciones de los clientes y reparte el roster. */
public final class AlterNetServer {
    private AlterNetServer() {
    }

    /** Mensaje de expulsión para quien entra sin el mod. */
    public static Component missingModMessage() {
        return Component.translatableWithFallback("headmate.net.missing_mod",
                "This server requires the HeadMates mod. Install it to join.\n"
                        + "Este servidor necesita el mod HeadMates. Instálalo para entrar.");
    }

    /** @return un mensaje de expulsión si la conexión no puede continuar, o empty si la acepta. */
    public static Optional<Component> onSelect(MinecraftServer server, GameProfile profile,
                                               AlterPayloads.Select select) {
        // The client's protocol must equal PROTOCOL exactly. The kick text shows both numbers, so change
        // the check and the argument together.
        if (select.protocol() != AlterPayloads.PROTOCOL) {
            return Optional.of(Component.translatableWithFallback("headmate.net.version_mismatch",
                    "Your HeadMates version doesn't match the server's (protocol %s, server %s).",
                    select.protocol(), AlterPayloads.PROTOCOL));
        }
        if (!select.valid()) {
            return Optional.of(Component.translatableWithFallback("headmate.net.invalid",
                    "The alter data sent is not valid."));
        }
        // Without a UUID there is no key to store a choice under, so the player is kicked with the
        // missing-mod message.
        if (profile.getId() == null) {
            return Optional.of(missingModMessage());
        }
        // Nothing is recorded for the host, so choseAccount stays false and resolution falls
        // through to the other providers.
        if (server.isSingleplayerOwner(profile)) {
            // En LAN, el anfitrión ya está representado por su identidad local.
            return Optional.empty();
        }
        // An empty identity is stored too. It records "own account", and AlterSessions.resolve
        // then returns null for this player.
        NetworkSelections.put(profile.getId(), select.identity());
        if (select.identity().isEmpty()) {
            HeadMate.LOGGER.info("[HeadMates] La cuenta {} entra con su cuenta (sin sistema)", profile.getName());
        }
        return Optional.empty();
    }

    /** El jugador ha cambiado su nombre o color mientras juega: lo actualiza en vivo. */
    public static void onUpdate(ServerPlayer player, AlterPayloads.Update update) {
        AlterIdentity edited = update.identity();
        AlterIdentity current = AlterSessions.get(player.getUUID());
        // Edits are dropped silently when there is no session or the slot differs from the active
        // one.
        if (edited == null || current == null || !current.slot().equals(edited.slot())) {
            // Solo se acepta editar la identidad activa (mismo slot).
            return;
        }
        // claimLegacy no se puede cambiar en vivo: se conserva el valor con el que entró.
        edited = new AlterIdentity(edited.slot(), edited.displayName(), edited.color(),
                edited.pronouns(), edited.systemName(), current.claimLegacy());
        // Other players are notified only if the session still holds the same slot when the update
        // is applied.
        if (AlterSessions.update(player.getUUID(), edited)) {
            HeadMate.LOGGER.info("[HeadMates] La cuenta {} ha actualizado su ficha: ahora '{}'",
                    player.getGameProfile().getName(), edited.displayName());
            onChanged(player.server, player);
        }
    }

    /** Un jugador acaba de entrar: le manda los alters conectados y difunde el suyo. */
    public static void onJoin(MinecraftServer server, ServerPlayer joined) {
        // The full roster (flag true) lists only online players with a display name. Accounts
        // playing as themselves are left out.
        List<AlterPayloads.Entry> everyone = new ArrayList<>();
        for (Map.Entry<UUID, AlterIdentity> e : AlterSessions.all().entrySet()) {
            if (e.getValue().hasDisplayName() && server.getPlayerList().getPlayer(e.getKey()) != null) {
                everyone.add(new AlterPayloads.Entry(e.getKey(), Optional.of(e.getValue())));
            }
        }
        // Order sent to the newcomer: the roster, then every stored skin, and only then their own
        // entry to everyone else.
        send(joined, new AlterPayloads.Alters(true, everyone));

        // Las skins también viajan por el canal: todas → el recién llegado.
        AlterSkinsServer.onJoin(joined);

        AlterIdentity mine = AlterSessions.get(joined.getUUID());
        if (mine != null && mine.hasDisplayName()) {
            // The joiner is excluded here because their own entry, if any, was already in the full
            // roster sent to them.
            broadcast(server, new AlterPayloads.Alters(false,
                    List.of(new AlterPayloads.Entry(joined.getUUID(), Optional.of(mine)))),
                    joined.getUUID());
        }
    }

    /** Un jugador cambia de alter a la vista de todos: nombre en la lista de Tab y nametag. */
    public static void onChanged(MinecraftServer server, ServerPlayer player) {
        AlterIdentity identity = AlterSessions.get(player.getUUID());
        // The vanilla display-name update refreshes the Tab list. The custom payload below carries
        // the alter data for nametags.
        server.getPlayerList().broadcastAll(new ClientboundPlayerInfoUpdatePacket(
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME, player));
        // An empty entry tells clients to drop the alter name. The except value is null, so the
        // player also receives their own change.
        broadcast(server, new AlterPayloads.Alters(false,
                List.of(new AlterPayloads.Entry(player.getUUID(),
                        identity != null && identity.hasDisplayName()
                                ? Optional.of(identity) : Optional.empty()))),
                null);
    }

    /**
     * Skins are cleared first. The removal entry then goes to everyone except the departing
     * account.
     */
    public static void onLeave(MinecraftServer server, UUID account) {
        AlterSkinsServer.onLeave(server, account);
        broadcast(server, new AlterPayloads.Alters(false,
                List.of(new AlterPayloads.Entry(account, Optional.empty()))), account);
    }

    /**
     * A null except matches no player, so everyone is sent the payload.
     */
    private static void broadcast(MinecraftServer server, AlterPayloads.Alters payload, UUID except) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.getUUID().equals(except)) {
                send(player, payload);
            }
        }
    }

    private static void send(ServerPlayer player, AlterPayloads.Alters payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
    }
}
