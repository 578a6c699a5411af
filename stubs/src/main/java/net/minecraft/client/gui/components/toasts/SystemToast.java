// Stand-in for Minecraft 1.21.5: SystemToast, a titled text toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {
    /**
     * Records the text instead of showing a drawn toast.
     */
    public static void add(ToastManager manager, SystemToastId id, Component title, Component message) {
        manager.add(title.getString() + (message == null ? "" : ": " + message.getString()));
    }

    public static class SystemToastId {
        public static final SystemToastId PERIODIC_NOTIFICATION = new SystemToastId();
    }
}
