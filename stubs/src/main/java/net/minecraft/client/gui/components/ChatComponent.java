// Stand-in for Minecraft 1.21.5: ChatComponent, the chat; keeps new lines for the console.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> pending = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {}

    public synchronized void addMessage(Component message) { pending.add(message); }

    // stand-in only
    public synchronized List<Component> drainNew() {
        List<Component> out = List.copyOf(pending);
        pending.clear();
        return out;
    }
}
