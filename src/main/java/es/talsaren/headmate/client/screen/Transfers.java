/*
 * Exports the current system to a zip chosen in a save dialog, and reads a chosen or dropped zip
 * into ImportScreen. A null dialog result means cancellation and is ignored. The FAILED sentinel
 * and read or write errors are reported through toast, and errors are also logged.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.client.SystemTransfer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Import/export of a whole system, from any system screen. Results and
 * errors are reported with a toast.
 */
final class Transfers {
    private Transfers() {
    }

    /** Asks where to write, then writes. Cancelling a dialog is silent. */
    static void export() {
        // A blank name falls back to "sistema". Otherwise each character outside letters, digits,
        // underscore and hyphen becomes '_', so "My system!" gives "My_system_".
        final String base = SystemStore.get().name().isBlank()
                ? "sistema" : SystemStore.get().name().replaceAll("[^A-Za-z0-9_-]", "_");
        final Path target = FileDialogs.save(
                Component.translatable("headmate.transfer.export").getString(),
                base + ".headmate.zip", "*.zip", "ZIP");
        // Null means the dialog was cancelled. FAILED is a sentinel compared by identity.
        if (target == null) return;
        if (target == FileDialogs.FAILED) {
            toast("headmate.transfer.error.dialog", null);
            return;
        }
        // Adds .zip only when missing, so "backup" becomes "backup.zip" and "a.ZIP" is kept as it
        // is.
        final Path out = target.getFileName().toString()
                .toLowerCase(Locale.ROOT).endsWith(".zip")
                ? target : target.resolveSibling(target.getFileName() + ".zip");
        try {
            SystemTransfer.export(out);
            toast("headmate.transfer.exported", out.getFileName().toString());
        } catch (final IOException e) {
            HeadMate.LOGGER.error("No se pudo exportar el sistema", e);
            toast("headmate.transfer.error.write", null);
        }
    }

    /** Asks for a file and opens the import preview for it. */
    static void chooseAndImport(final Screen parent, final Runnable afterImport) {
        final Path chosen = FileDialogs.open(
                Component.translatable("headmate.transfer.import").getString(),
                "*.zip", "ZIP");
        // On a failed dialog or a cancel, the current screen stays as it is.
        if (chosen == FileDialogs.FAILED) {
            toast("headmate.transfer.error.dialog", null);
        } else if (chosen != null) {
            importFile(parent, chosen, afterImport);
        }
    }

    /** Opens the import preview for a file the user already picked. */
    static void importFile(final Screen parent, final Path file, final Runnable afterImport) {
        // The whole file is read before any screen changes. On a read error the caller's screen
        // stays and only a toast appears. afterImport is handed on to ImportScreen.
        try {
            final SystemTransfer.Imported imported = SystemTransfer.read(file);
            Minecraft.getInstance().setScreen(new ImportScreen(parent, imported, afterImport));
        } catch (final IOException e) {
            HeadMate.LOGGER.warn("No se pudo importar {}", file, e);
            toast("headmate.transfer.error.read", null);
        }
    }

    /**
     * A null arg gives the translated key with no arguments; otherwise arg fills its single
     * argument, such as the exported file name.
     */
    private static void toast(final String key, final String arg) {
        final Minecraft mc = Minecraft.getInstance();
        SystemToast.add(mc.getToastManager(), SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable("headmate.transfer.title"),
                arg == null ? Component.translatable(key) : Component.translatable(key, arg));
    }
}
