// Stand-in for Minecraft 1.21.5: ToastManager; keeps the toasts as text.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ToastManager {
    private final List<String> pending = new ArrayList<>();

    public ToastManager(Minecraft minecraft) {}

    synchronized void add(String toast) { pending.add(toast); }

    // stand-in only: "title: message" of the toasts added since the last call
    public synchronized List<String> drainNew() {
        List<String> out = List.copyOf(pending);
        pending.clear();
        return out;
    }
}
