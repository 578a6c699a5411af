// Stand-in for Minecraft 1.21.5: EditBox, a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps the text, cursor and selection but draws nothing, where Minecraft draws the frame, text,
 * cursor and hint.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    boolean multiline; // stand-in: MultiLineEditBox's text keeps line breaks
    private Consumer<String> responder;
    private BiFunction<String, Integer, FormattedCharSequence> formatter =
            (text, firstCharIndex) -> FormattedCharSequence.forward(text, Style.EMPTY);
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) { this.formatter = formatter; }

    public void setHint(Component hint) { this.hint = hint; }

    public Component getHint() { return hint; }

    public String getValue() { return value; }

    // stand-in only: the text shown (through the formatter)
    public String getDisplayedText() { return FormattedCharSequence.plain(formatter.apply(value, 0)); }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = highlightPos = value.length();
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) setValue(value);
    }

    private boolean allowed(int c) { return c >= ' ' && c != 127 && c != 167 || multiline && c == '\n'; }

    public void insertText(String textToWrite) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        StringBuilder text = new StringBuilder();
        textToWrite.chars().filter(this::allowed).forEach(text::appendCodePoint);
        text.setLength(Math.min(text.length(), maxLength - value.length() + end - start));
        if (text.isEmpty() && start == end) return;
        value = value.substring(0, start) + text + value.substring(end);
        cursorPos = highlightPos = start + text.length();
        if (responder != null) responder.accept(value);
    }

    /**
     * Handles only CTRL+A, BACKSPACE, LEFT, RIGHT and, for multiline boxes, ENTER. Minecraft's
     * EditBox also takes DELETE, HOME, END, SHIFT selection, word moves with CTRL, and copy, cut
     * and paste.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || !visible) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_A -> {
                if ((modifiers & GLFW.GLFW_MOD_CONTROL) == 0) return false;
                cursorPos = value.length();
                highlightPos = 0;
            }
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursorPos == highlightPos) highlightPos = Math.max(0, cursorPos - 1);
                insertText("");
            }
            case GLFW.GLFW_KEY_LEFT -> cursorPos = highlightPos = Math.max(0, cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursorPos = highlightPos = Math.min(value.length(), cursorPos + 1);
            case GLFW.GLFW_KEY_ENTER -> {
                if (!multiline) return false;
                insertText("\n");
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || !visible || !allowed(codePoint)) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}
}
