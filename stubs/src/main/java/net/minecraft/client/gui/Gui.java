// Stand-in for Minecraft 1.21.5: Gui, the in-game HUD: here only the chat and the action bar.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class Gui {
    private final ChatComponent chat;
    private final List<Component> overlays = new ArrayList<>();

    public Gui(Minecraft minecraft) { this.chat = new ChatComponent(minecraft); }

    public ChatComponent getChat() { return chat; }

    public void setOverlayMessage(Component message, boolean animateColor) { overlays.add(message); }

    /** Stand-in only: the action bar messages set since the last call (the console prints them). */
    public List<Component> drainOverlays() {
        List<Component> drained = new ArrayList<>(overlays);
        overlays.clear();
        return drained;
    }
}
