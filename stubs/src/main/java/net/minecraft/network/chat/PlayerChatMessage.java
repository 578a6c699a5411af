// Stand-in for Minecraft 1.21.5: PlayerChatMessage. The stand-in does not sign chat: a message is its
// sender, its plain (signed) text, its time and the optional unsigned (decorated) content.
package net.minecraft.network.chat;

import java.time.Instant;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public record PlayerChatMessage(UUID sender, String signedContent, Instant timeStamp, @Nullable Component unsignedContent) {
    public PlayerChatMessage withUnsignedContent(Component content) {
        Component unsigned = !content.equals(Component.literal(signedContent)) ? content : null;
        return new PlayerChatMessage(sender, signedContent, timeStamp, unsigned);
    }

    public Component decoratedContent() {
        return unsignedContent != null ? unsignedContent : Component.literal(signedContent);
    }
}
