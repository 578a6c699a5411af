package es.talsaren.headmate.server;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.net.AlterPayloads;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Las skins viajan por el canal de plugin: se guardan en memoria PNG a PNG
 * y se reparten a todo el mundo.
 */
public final class AlterSkinsServer {
    private record Skin(byte[] png, boolean slim, boolean hideCape) {
    }

    private static final Map<UUID, Skin> SKINS = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_UPLOAD = new ConcurrentHashMap<>();
    /** Tamaño máximo aceptado de la PNG. */
    private static final int MAX_PNG = AlterPayloads.MAX_SKIN_BYTES;
    /**
     * At most one upload per account every 2000 ms: uploads at t=0 and t=1500 drop the second,
     * while one at t=2000 is accepted.
     */
    private static final long MIN_INTERVAL_MS = 2000L;

    private AlterSkinsServer() {
    }

    public static void onUpload(ServerPlayer player, AlterPayloads.SkinUpload upload) {
        UUID account = player.getUUID();
        long now = System.currentTimeMillis();
        Long last = LAST_UPLOAD.get(account);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            // Limita la frecuencia de subidas por cuenta.
            return;
        }
        // The time is recorded before validation, so rejected and invalid uploads also count
        // toward the limit.
        LAST_UPLOAD.put(account, now);

        // A skin is stored only while the account has an active identity.
        if (AlterSessions.get(account) != null && !upload.png().isEmpty()) {
            byte[] png = upload.png().get();
            if (!isValidSkin(png)) {
                HeadMate.LOGGER.warn("[HeadMates] Skin no válida de {}; se ignora", player.getGameProfile().getName());
                return;
            }
            SKINS.put(account, new Skin(png, upload.slim(), upload.hideCape()));
            broadcast(player.server, new AlterPayloads.SkinData(account, Optional.of(png), upload.slim(), upload.hideCape()));
            return;
        }
        // Sin skin o sin identidad: se quita la que hubiera y se avisa a todos.
        if (SKINS.remove(account) != null || upload.png().isEmpty()) {
            broadcast(player.server, new AlterPayloads.SkinData(account, Optional.empty(), false, upload.hideCape()));
        }
    }

    /** Solo se reparten PNG de 64x64 o 64x32 que no superen el tamaño máximo. */
    private static boolean isValidSkin(byte[] png) {
        // The length of at least 8 keeps indices 0 to 3 in range. The signature bytes are checked
        // before any decoding is attempted.
        if (png.length == 0 || png.length > MAX_PNG || png.length < 8
                || png[0] != (byte) 0x89 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            return false;
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
            // Only 64 wide is accepted, with a height of 64 or 32.
            return image != null && image.getWidth() == 64
                    && (image.getHeight() == 64 || image.getHeight() == 32);
        } catch (Exception ignored) {
            // Any decoding failure rejects the skin instead of propagating.
            return false;
        }
    }

    /** El que se une se lleva las skins que ya circulan por la sesión. */
    public static void onJoin(ServerPlayer joined) {
        // Sent only to the newcomer, one packet per stored skin.
        for (Map.Entry<UUID, Skin> entry : SKINS.entrySet()) {
            Skin skin = entry.getValue();
            joined.connection.send(new ClientboundCustomPayloadPacket(
                    new AlterPayloads.SkinData(entry.getKey(), Optional.of(skin.png()), skin.slim(), skin.hideCape())));
        }
    }

    public static void onLeave(MinecraftServer server, UUID account) {
        LAST_UPLOAD.remove(account);
        // The removal is broadcast only if this account had a stored skin.
        if (SKINS.remove(account) != null) {
            broadcast(server, new AlterPayloads.SkinData(account, Optional.empty(), false, false));
        }
    }

    public static void clear() {
        SKINS.clear();
        LAST_UPLOAD.clear();
    }

    /**
     * Unlike AlterNetServer.broadcast, there is no exclusion, so the uploader gets their own skin
     * back.
     */
    private static void broadcast(MinecraftServer server, AlterPayloads.SkinData payload) {
        for (ServerPlayer target : server.getPlayerList().getPlayers()) {
            target.connection.send(new ClientboundCustomPayloadPacket(payload));
        }
    }
}
