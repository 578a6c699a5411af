/*
 * Client-side chat filter at the two vanilla entry points, cancelled at HEAD so a refused message
 * is never handled. Player chat is judged by the sender's UUID and name, and system messages only
 * by whether they are overlay messages. Protection alone decides; this class only relays its
 * answer.
 */
package es.talsaren.headmate.mixin.client;

import com.mojang.authlib.GameProfile;

import es.talsaren.headmate.client.Protection;

import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A minor alter's chat filter over the vanilla chat of players and the system's messages. */
@Mixin(ChatListener.class)
public abstract class ChatListenerMixin {

    /**
     * The sender's GameProfile gives both the id and the name that Protection checks.
     */
    @Inject(method = "handlePlayerChatMessage(Lnet/minecraft/network/chat/PlayerChatMessage;Lcom/mojang/authlib/GameProfile;Lnet/minecraft/network/chat/ChatType$Bound;)V",
            at = @At("HEAD"), cancellable = true)
    private void headmate$playerChat(PlayerChatMessage message, GameProfile sender, ChatType.Bound bound, CallbackInfo ci) {
        if (!Protection.showPlayerChat(sender.getId(), sender.getName())) ci.cancel();
    }

    /**
     * overlay is true for action-bar messages, so Protection can treat them apart from chat-box
     * lines.
     */
    @Inject(method = "handleSystemMessage(Lnet/minecraft/network/chat/Component;Z)V", at = @At("HEAD"), cancellable = true)
    private void headmate$systemMessage(Component message, boolean overlay, CallbackInfo ci) {
        if (!Protection.showSystemMessage(overlay)) ci.cancel();
    }
}
