// Stand-in for Minecraft 1.21.5: GameNarrator; keeps what it says for the console.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GameNarrator {
    private final List<String> pending = new ArrayList<>();

    public GameNarrator(Minecraft minecraft) {}

    public void sayChat(Component message) { sayNow(message); }

    public synchronized void sayNow(Component message) { pending.add(message.getString()); }

    // stand-in only
    public synchronized List<String> drainNew() {
        List<String> out = List.copyOf(pending);
        pending.clear();
        return out;
    }
}
