// Stand-in for Minecraft 1.21.5: ObjectSelectionList, its rows are narrated.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractSelectionList<E> {
    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
    }

    /**
     * Speaks the row at once on focus, where Minecraft narrates the selected row through the
     * screen's regular narration updates.
     */
    @Override
    protected void onFocusedEntry(E entry) { minecraft.getNarrator().sayNow(entry.getNarration()); }

    public abstract static class Entry<E extends Entry<E>> extends AbstractSelectionList.Entry<E> {
        public abstract Component getNarration();

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) { return true; }
    }
}
