/*
 * Runs at the tail of login handling, after vanilla has processed the login packet. The identity
 * chosen in LocalSelection is copied into RemoteAlters only when the session is remote,
 * AlterNetClient.serverHasMod() is false and the identity has a display name. In that case the
 * vanilla-server flag is set and the user gets a toast and a yellow chat line naming the alter in
 * its colour.
 */
package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.AlterNetClient;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.SessionRecorder;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;
import es.talsaren.headmate.core.RemoteAlters;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After joining: record the session start, upload the skin and, on a remote server without the
 * mod, keep the alter locally and tell the user.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

    @Inject(method = "handleLogin(Lnet/minecraft/network/protocol/game/ClientboundLoginPacket;)V",
            at = @At("TAIL"))
    private void headmate$afterLogin(ClientboundLoginPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();

        SessionRecorder.recordStart(mc);

        AlterNetClient.uploadSkin();

        AlterIdentity identity = LocalSelection.get();
        if (!ClientState.remoteSession() || AlterNetClient.serverHasMod() || identity == null
                || !identity.hasDisplayName()) return;

        // The identity is kept locally only when this server does not have the mod.
        ClientState.setVanillaServer(true);
        // Storing it under the local profile id lets the client-side display name and the tab
        // list, which both read RemoteAlters, show the alter for the local player.
        RemoteAlters.put(mc.getUser().getProfileId(), identity);
        SystemToast.add(mc.getToastManager(), SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable("headmate.net.vanilla_server.title"),
                Component.translatable("headmate.net.vanilla_server.short"));
        // The alter name is embedded as a literal in its own colour inside the translated yellow
        // message.
        mc.gui.getChat().addMessage(Component.translatable("headmate.net.vanilla_server.message",
                        Component.literal(identity.displayName()).withColor(identity.color()))
                .withStyle(ChatFormatting.YELLOW));
    }
}
