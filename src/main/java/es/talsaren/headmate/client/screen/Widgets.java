package es.talsaren.headmate.client.screen;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Widgets compartidos por las pantallas. */
final class Widgets {
    private Widgets() {}

    /** Caja de texto de 20 de alto que muestra su contenido enmascarado. */
    static EditBox passwordBox(Font font, int x, int y, int width, Component label) {
        EditBox box = new EditBox(font, x, y, width, 20, label);
        box.setFormatter((text, start) -> FormattedCharSequence.forward("•".repeat(text.length()), Style.EMPTY));
        return box;
    }
}
