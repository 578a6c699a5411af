// Stand-in for Minecraft 1.21.5: MultiLineEditBox, here an EditBox whose ENTER inserts a line break.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

/**
 * Unlike Minecraft's, this box neither wraps nor scrolls its text.
 */
public class MultiLineEditBox extends EditBox {
    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(font, x, y, width, height, message);
        multiline = true;
        setMaxLength(Integer.MAX_VALUE);
        setHint(placeholder);
    }

    public void setCharacterLimit(int limit) { setMaxLength(limit); }

    public void setValueListener(Consumer<String> valueListener) { setResponder(valueListener); }
}
