// Stand-in for Minecraft 1.21.5: AbstractSelectionList, a scrolling list with a selected row.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * Keeps its rows, selection and scroll offset itself, but unlike Minecraft's list it ignores the
 * mouse wheel. It therefore scrolls only when the arrow keys move the selection out of view.
 */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private double scrollAmount;
    private E selected;
    private E focused;

    public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.empty());
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public E getSelected() { return selected; }

    public void setSelected(E selected) { this.selected = selected; }

    public final List<E> children() { return children; }

    protected void clearEntries() {
        children.clear();
        selected = focused = null;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        entry.list = this;
        return children.size() - 1;
    }

    protected final E getEntryAtPosition(double mouseX, double mouseY) {
        int top = (int) Math.floor(mouseY) - getY() + (int) scrollAmount - 4;
        return Math.abs(mouseX - getX() - width / 2) <= getRowWidth() / 2 && isMouseOver(mouseX, mouseY)
                && top >= 0 && top / itemHeight < children.size() ? children.get(top / itemHeight) : null;
    }

    public int getRowWidth() { return 220; }

    public int getRowTop(int index) { return getY() + 4 - (int) scrollAmount + index * itemHeight; }

    /**
     * Draws only the rows in view, with no background, selection outline or scroll bar, all of
     * which Minecraft's list draws.
     */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        E hovered = getEntryAtPosition(mouseX, mouseY);
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        for (int i = 0; i < children.size(); i++) {
            int top = getRowTop(i);
            if (top + itemHeight >= getY() && top <= getBottom()) {
                children.get(i).render(graphics, i, top, getX() + width / 2 - getRowWidth() / 2 + 2, getRowWidth() - 4,
                        itemHeight - 4, mouseX, mouseY, children.get(i) == hovered, partialTick);
            }
        }
        graphics.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        E entry = getEntryAtPosition(mouseX, mouseY);
        if (button != 0 || entry == null || !entry.mouseClicked(mouseX, mouseY, button)) return false;
        setFocused(entry);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_DOWN && keyCode != GLFW.GLFW_KEY_UP || children.isEmpty()) return false;
        int index = Mth.clamp(children.indexOf(selected) + (keyCode == GLFW.GLFW_KEY_DOWN ? 1 : -1), 0, children.size() - 1);
        setFocused(children.get(index));
        scrollAmount = Math.max(0, Math.min(index * itemHeight, Math.max(scrollAmount, (index + 1) * itemHeight + 8 - height)));
        return true;
    }

    @SuppressWarnings("unchecked")
    public void setFocused(GuiEventListener listener) {
        E entry = (E) listener;
        if (entry != null) setSelected(entry);
        if (entry != null && entry != focused) onFocusedEntry(entry);
        focused = entry;
    }

    // stand-in only: the user moved focus to a row (click or arrow key)
    protected void onFocusedEntry(E entry) {}

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {}

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        AbstractSelectionList<E> list;

        @Override
        public void setFocused(boolean focused) {}

        @Override
        public boolean isFocused() { return list.focused == this; }

        public abstract void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                                    int mouseX, int mouseY, boolean hovering, float partialTick);
    }
}
