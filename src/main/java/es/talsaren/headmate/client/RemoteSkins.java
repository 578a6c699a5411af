package es.talsaren.headmate.client;

import es.talsaren.headmate.HeadMate;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * La skin efectiva de OTROS jugadores del mod: la del alter que controlan, que difiere de
 * su cuenta. Es puramente cosmético.
 *
 * <p>Las texturas se registran en el TextureManager y se liberan al reemplazarse o limpiarse.
 */
public final class RemoteSkins {
    private record Entry(ResourceLocation texture, boolean slim, boolean hideCape) {}

    private static final Map<UUID, Entry> SKINS = new HashMap<>();
    private static int counter;

    private RemoteSkins() {}

    /** Registra (o retira, si {@code png} es null) la skin de un jugador. */
    public static void set(UUID player, byte @Nullable [] png, boolean slim, boolean hideCape) {
        // The old texture is released first. A null png therefore just removes the entry.
        remove(player);
        if (png == null) return;
        try {
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(
                "headmate", "remote_skins/" + player + "_" + counter++);
            Minecraft.getInstance().getTextureManager().register(
                location, new DynamicTexture(location::toString, SkinImages.decode(png)));
            SKINS.put(player, new Entry(location, slim, hideCape));
        } catch (Exception e) {
            HeadMate.LOGGER.warn("Skin recibida no válida para {}", player, e);
        }
    }

    private static void remove(UUID player) {
        Entry old = SKINS.remove(player);
        if (old != null) Minecraft.getInstance().getTextureManager().release(old.texture());
    }

    public static boolean has(UUID player) {
        return SKINS.containsKey(player);
    }

    /** Si hay skin custom para este jugador, la devuelve con la capa y élitros de la cuenta (salvo si se ocultan). */
    @Nullable
    public static PlayerSkin apply(UUID player, PlayerSkin account) {
        Entry entry = SKINS.get(player);
        if (entry == null) return null;
        return new PlayerSkin(
            entry.texture(), null,
            entry.hideCape() ? null : account.capeTexture(),
            entry.hideCape() ? null : account.elytraTexture(),
            entry.slim() ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE,
            account.secure());
    }

    /** Retira todas las skins y libera sus texturas. */
    public static void clear() {
        // Keys are copied first because remove changes the map while iterating.
        for (UUID player : SKINS.keySet().toArray(new UUID[0])) remove(player);
    }
}
