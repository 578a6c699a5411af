package es.talsaren.headmate.client;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;
import es.talsaren.headmate.core.RemoteAlters;
import es.talsaren.headmate.net.AlterPayloads;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Canal Alter del lado cliente. El cliente no envia nada hasta recibir el
 * HELLO del servidor; entonces responde con SELECT y, a partir de ahi, puede
 * subir su skin y sus cambios de identidad.
 */
public final class AlterNetClient {

    /** HELLO recibido: el servidor tiene el mod y ya se le puede hablar. */
    private static volatile boolean helloReceived;

    private AlterNetClient() {}

    /** Nueva conexion: se olvida el HELLO anterior. */
    public static void reset() {
        helloReceived = false;
    }

    /** Si el servidor actual tiene el mod (ha enviado HELLO). */
    public static boolean serverHasMod() {
        return helloReceived;
    }

    /** HELLO recibido: identificacion con lo que haya seleccionado (o como cuenta). */
    public static void onHello(int serverVersion, Consumer<CustomPacketPayload> sender) {
        // Set before replying, so uploads and updates made from now on are no longer dropped.
        helloReceived = true;
        AlterIdentity identity = LocalSelection.get();
        // Falls back to the account when account mode is on, nothing is selected, or the identity
        // has no display name; SELECT with null means playing as the account.
        boolean asAccount = LocalSelection.isAccountMode() || identity == null || !identity.hasDisplayName();
        sender.accept(AlterPayloads.Select.of(asAccount ? null : identity));
    }

    /** Identidades de otros jugadores que llegan (o se actualizan). */
    public static void onAlters(AlterPayloads.Alters payload) {
        // Network callbacks hand the work to the client thread before touching RemoteAlters.
        Minecraft.getInstance().execute(() -> {
            // With replaceAll, earlier entries are wiped first; an empty identity stores null for
            // that player.
            if (payload.replaceAll()) RemoteAlters.clear();
            for (AlterPayloads.Entry entry : payload.entries()) {
                RemoteAlters.put(entry.player(), entry.identity().orElse(null));
            }
        });
    }

    /** Skin de otro jugador recibida del servidor. */
    public static void onSkinData(AlterPayloads.SkinData payload) {
        Minecraft.getInstance().execute(() -> RemoteSkins.set(
                payload.player(),
                payload.png().orElse(null),
                payload.slim(),
                payload.hideCape()));
    }

    /** Chat de sesion: el cliente aplica su propia proteccion local antes de mostrarlo. */
    public static void onAlterChat(AlterPayloads.AlterChat payload) {
        Minecraft mc = Minecraft.getInstance();
        mc.execute(() -> {
            // Messages blocked by local protection are neither added to chat nor narrated.
            if (!Protection.showPlayerChat(payload.sender(), null)) return;
            mc.gui.getChat().addMessage(payload.message());
            mc.getNarrator().sayChat(payload.message());
        });
    }

    /** Sube al servidor la skin propia del alter activo (si existe y no pasa de 64 KiB). */
    public static void uploadSkin() {
        var connection = Minecraft.getInstance().getConnection();
        var active = SystemStore.get().byId(ClientState.activeAlterId());
        // Nothing is sent without a connection, before HELLO, or when no alter is active.
        if (connection == null || !helloReceived || active == null) return;

        Optional<byte[]> png = Optional.empty();
        try {
            Path file = ClientPaths.alterSkin(active.id);
            // Files over 65536 bytes (64 KiB), missing or unreadable, go as an empty skin; the
            // packet still carries the slim and cape flags.
            if (Files.isRegularFile(file) && Files.size(file) <= AlterPayloads.MAX_SKIN_BYTES) {
                png = Optional.of(Files.readAllBytes(file));
            }
        } catch (IOException e) {
            HeadMate.LOGGER.warn("No se pudo leer la skin para subirla", e);
        }
        connection.send(new ServerboundCustomPayloadPacket(
                new AlterPayloads.SkinUpload(png, active.slimModel, active.hideCape)));
    }

    /** Publica los cambios de identidad del alter seleccionado. */
    public static void sendUpdate(AlterIdentity update) {
        var connection = Minecraft.getInstance().getConnection();
        // Before HELLO the update is dropped, not queued.
        if (connection == null || !helloReceived) return;
        connection.send(new ServerboundCustomPayloadPacket(new AlterPayloads.Update(update)));
    }
}
