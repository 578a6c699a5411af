package es.talsaren.headmate.client;

import com.mojang.blaze3d.platform.NativeImage;

import es.talsaren.headmate.HeadMate;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Skins locales de los alters, registradas como texturas dinamicas y cacheadas por id. */
public final class AlterSkins {

    /**
     * Keyed by alter id. An empty Optional also caches "no skin", so the file is not checked again
     * until invalidate.
     */
    private static final Map<String, Optional<ResourceLocation>> CACHE = new HashMap<>();
    /**
     * Only ever grows, so each registered texture path is unique.
     */
    private static int counter;

    /** Skin previa del selector (se libera al cambiarla). */
    @Nullable
    private static ResourceLocation preview;

    private AlterSkins() {}

    /** Skin del alter si tiene skin.png propio; si no, vacio (usar la de cuenta). */
    public static Optional<ResourceLocation> texture(AlterProfile profile) {
        // Loads only on the first request for an id; later file changes need invalidate.
        return CACHE.computeIfAbsent(profile.id, id -> load(ClientPaths.alterSkin(id), id));
    }

    public static boolean hasOwnSkin(AlterProfile profile) {
        return Files.isRegularFile(ClientPaths.alterSkin(profile.id));
    }

    private static Optional<ResourceLocation> load(Path file, String id) {
        if (!Files.isRegularFile(file)) return Optional.empty();
        try {
            // The id is lowercased because resource location paths reject uppercase characters.
            return Optional.of(register(SkinImages.decode(Files.readAllBytes(file)), id.toLowerCase(Locale.ROOT)));
        } catch (Exception e) {
            // Una PNG corrupta no debe romper nada: se queda el alter con la skin de cuenta y se avisa.
            HeadMate.LOGGER.warn("Skin no válida en {}", file, e);
            return Optional.empty();
        }
    }

    private static ResourceLocation register(NativeImage image, String key) {
        // Nombre único en cada registro, para no reutilizar una textura ya registrada.
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(HeadMate.MOD_ID, "skins/" + key + "_" + counter++);
        // A registered texture stays until released; invalidate and setPreview are the release
        // paths here.
        Minecraft.getInstance().getTextureManager().register(location, new DynamicTexture(location::toString, image));
        return location;
    }

    /** Tras cambiar la skin del alter, forzar recarga en el próximo render. */
    public static void invalidate(String alterId) {
        // Releases the cached texture; an entry cached as empty has nothing to free.
        var old = CACHE.remove(alterId);
        if (old != null) old.ifPresent(location -> Minecraft.getInstance()
                .getTextureManager().release(location));
    }

    /** Registra una skin de previsualización (el selector) y devuelve su textura. */
    @Nullable
    public static ResourceLocation setPreview(@Nullable byte[] png) {
        if (preview != null) {
            // Liberar la anterior para no dejar una textura huerfana en la GPU.
            Minecraft.getInstance().getTextureManager().release(preview);
            preview = null;
        }
        // Null only clears the current preview.
        if (png == null) return null;
        try {
            // If decoding fails, preview stays null and the method returns null as if there were
            // no skin.
            preview = register(SkinImages.decode(png), "preview");
        } catch (Exception e) {
            HeadMate.LOGGER.warn("No se pudo previsualizar la skin", e);
        }
        return preview;
    }

    /** Skin cargada de la cuenta propia (con modelo correcto). */
    public static PlayerSkin accountSkin() {
        Minecraft mc = Minecraft.getInstance();
        return mc.getSkinManager().getInsecureSkin(mc.getGameProfile());
    }

    public static ResourceLocation faceTexture(AlterProfile profile) {
        // Uses the account texture when the alter has no skin of its own.
        return texture(profile).orElseGet(() -> accountSkin().texture());
    }

    /**
     * Skin del alter sobre la de la cuenta: textura y modelo propios si tiene
     * skin, y sin capa ni elytra si el alter las oculta.
     */
    public static PlayerSkin apply(AlterProfile profile, PlayerSkin account) {
        Optional<ResourceLocation> own = texture(profile);
        ResourceLocation texture = own.orElse(account.texture());
        // Slim or wide applies only to the alter's own texture; with the account texture the
        // account's model is kept.
        PlayerSkin.Model model = own.isPresent()
                ? (profile.slimModel ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE)
                : account.model();
        ResourceLocation cape = profile.hideCape ? null : account.capeTexture();
        ResourceLocation elytra = profile.hideCape ? null : account.elytraTexture();
        // The account URL belongs to the account texture, so it is cleared when the alter's own
        // skin replaces it; the secure flag is kept.
        return new PlayerSkin(texture, own.isPresent() ? null : account.textureUrl(),
                cape, elytra, model, account.secure());
    }
}
