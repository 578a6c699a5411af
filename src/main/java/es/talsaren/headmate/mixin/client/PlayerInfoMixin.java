/*
 * Both injectors run at RETURN and replace the vanilla result only when an alter applies. Skins
 * split on whether the entry's profile id equals the local user's: other players go through
 * RemoteSkins, and the local player goes through the active alter found in SystemStore and
 * AlterSkins. The tab name comes from RemoteAlters for every entry, including the local player
 * once ClientPacketListenerMixin has stored an identity there.
 */
package es.talsaren.headmate.mixin.client;

import com.mojang.authlib.GameProfile;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.AlterSkins;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.RemoteSkins;
import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.RemoteAlters;
import es.talsaren.headmate.server.AlterNames;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client side: the alter's skin (servers serve the account one) and the alter name in the tab
 * list when one is known for that player.
 */
@Mixin(PlayerInfo.class)
public abstract class PlayerInfoMixin {

    @Shadow
    public abstract GameProfile getProfile();

    @Inject(method = "getSkin()Lnet/minecraft/client/resources/PlayerSkin;",
            at = @At("RETURN"), cancellable = true)
    private void headmate$alterSkin(CallbackInfoReturnable<PlayerSkin> cir) {
        Minecraft mc = Minecraft.getInstance();

        // Other players: use a remote alter skin if one is known for their UUID.
        if (!mc.getUser().getProfileId().equals(getProfile().getId())) {
            // RemoteSkins.apply receives the vanilla skin; a null result keeps that skin.
            PlayerSkin remote = RemoteSkins.apply(getProfile().getId(), cir.getReturnValue());
            if (remote != null) cir.setReturnValue(remote);
            return;
        }

        String alterId = ClientState.activeAlterId();
        // With no active alter the account skin stays.
        if (alterId == null) return;
        AlterProfile p = SystemStore.get().byId(alterId);
        // An id not found in SystemStore also leaves the vanilla skin.
        if (p != null) cir.setReturnValue(AlterSkins.apply(p, cir.getReturnValue()));
    }

    @Inject(method = "getTabListDisplayName()Lnet/minecraft/network/chat/Component;", at = @At("RETURN"), cancellable = true)
    private void headmate$tabName(CallbackInfoReturnable<Component> cir) {
        AlterIdentity identity = RemoteAlters.get(getProfile().getId());
        if (identity != null && identity.hasDisplayName()) {
            // plainName gets only the identity, so no style from the vanilla tab name is carried
            // over.
            cir.setReturnValue(AlterNames.plainName(identity));
        }
    }
}
