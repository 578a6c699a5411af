// Stand-in for Minecraft 1.21.5: ChatListener, where received player and system chat reach the chat, the action bar
// and the narrator (net.minecraft.client.multiplayer.chat.ChatListener).
package net.minecraft.client.multiplayer.chat;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.*;

public class ChatListener {
    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * This stub shows and narrates every player message at once, while the game also checks
     * blocked senders, chat settings and signatures and can hold messages back.
     */
    public void handlePlayerChatMessage(PlayerChatMessage message, GameProfile sender, ChatType.Bound boundChatType) {
        Component decorated = boundChatType.decorate(message.decoratedContent());
        minecraft.gui.getChat().addMessage(decorated);
        minecraft.getNarrator().sayChat(boundChatType.decorateNarration(message.decoratedContent()));
    }

    public void handleSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            minecraft.gui.setOverlayMessage(message, false);
        } else {
            minecraft.gui.getChat().addMessage(message);
            minecraft.getNarrator().sayChat(message);
        }
    }
}
