package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.HeadMate;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * The operating system's own file picker, through LWJGL's tinyfd bindings.
 */
final class FileDialogs {

    /** Returned when the dialog could not be opened; null means the user cancelled. */
    static final Path FAILED = Path.of("");

    private FileDialogs() {}

    /**
     * @return the chosen file, null if the user cancelled, or {@link #FAILED}
     *         if the dialog could not be opened.
     */
    @Nullable
    static Path open(String title, String pattern, String description) {
        // The stack frees the native filter string when the call returns.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8(pattern));
            // Flip sets the limit to the one pattern written, so tinyfd sees a single filter.
            filters.flip();
            // false allows only one file to be picked.
            String chosen = TinyFileDialogs.tinyfd_openFileDialog(title, null, filters, description, false);
            return chosen == null ? null : Path.of(chosen);
        } catch (Throwable t) {
            HeadMate.LOGGER.warn("No se pudo abrir el diálogo de archivos", t);
            return FAILED;
        }
    }

    /**
     * @return the file path the user accepted, null if the user cancelled, or
     *         {@link #FAILED} if the dialog could not be opened. The mirror of {@link #open}.
     */
    @Nullable
    static Path save(String title, String defaultName, String pattern, String description) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            PointerBuffer filters = stack.mallocPointer(1);
            filters.put(stack.UTF8(pattern));
            filters.flip();
            // defaultName is the file name offered in the dialog at first.
            String chosen = TinyFileDialogs.tinyfd_saveFileDialog(title, defaultName, filters, description);
            return chosen == null ? null : Path.of(chosen);
        } catch (Throwable t) {
            HeadMate.LOGGER.warn("No se pudo abrir el diálogo de archivos", t);
            return FAILED;
        }
    }
}
