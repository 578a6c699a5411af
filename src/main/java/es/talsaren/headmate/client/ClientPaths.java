package es.talsaren.headmate.client;

import es.talsaren.headmate.core.LegacyFolders;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/** Rutas de datos cliente. Root = {@code <juego>/headmate/}. */
public final class ClientPaths {

    private static volatile boolean migrated;

    private ClientPaths() {}

    /** La primera llamada migra las carpetas antiguas antes de devolver la raiz. */
    public static Path root(Path gameDir) {
        // The flag flips before migrating, so only the first call migrates, whatever game
        // directory it receives.
        if (!migrated) {
            migrated = true;
            // That first call returns the path given by LegacyFolders.migrate; later calls resolve
            // gameDir/headmate.
            return LegacyFolders.migrate(gameDir, "headmate");
        }
        return gameDir.resolve("headmate");
    }

    public static Path root() {
        return root(Minecraft.getInstance().gameDirectory.toPath());
    }

    /** Archivo maestro del sistema. */
    public static Path systemFile() {
        return root().resolve("system.json");
    }

    /** Archivo de perfiles de versiones anteriores. */
    public static Path legacyProfilesFile() {
        return root().resolve("alters.json");
    }

    public static Path altersDir() {
        return root().resolve("alters");
    }

    /** La skin del alter: {@code <root>/alters/<id>/skin.png}. */
    public static Path alterSkin(String alterId) {
        // Takes the game directory from the running client, unlike the overloads that receive
        // gameDir.
        return alterDir(Minecraft.getInstance().gameDirectory.toPath(), alterId).resolve("skin.png");
    }

    /** {@code <root>/alters/<id>/} — carpeta de cada alter (su skin y su options.txt). */
    public static Path alterDir(Path gameDir, String alterId) {
        return root(gameDir).resolve("alters").resolve(alterId);
    }

    /** Las OPCIONES del alter: {@code <root>/alters/<id>/options.txt}. */
    public static Path alterOptions(Path gameDir, String alterId) {
        return alterDir(gameDir, alterId).resolve("options.txt");
    }

    /** Las opciones base: {@code headmate/options_base.txt}. */
    public static Path baseOptions(Path gameDir) {
        return root(gameDir).resolve("options_base.txt");
    }

    public static Path activeMarker(Path gameDir) {
        return root(gameDir).resolve("active_alter.txt");
    }
}
