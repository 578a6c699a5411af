package es.talsaren.headmate.mixin;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.RemoteAlters;
import es.talsaren.headmate.server.AlterNames;
import es.talsaren.headmate.server.AlterSessions;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes every vanilla surface that consumes a player's `getDisplayName()` show the alter's name
 * instead of the account name.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {

    /**
     * Runs after vanilla has built its component, so that result's style can be reused.
     */
    @Inject(method = "getDisplayName()Lnet/minecraft/network/chat/Component;",
            at = @At("RETURN"), cancellable = true)
    private void headmate$displayName(CallbackInfoReturnable<Component> cir) {
        Player self = (Player) (Object) this;
        // On the server, AlterSessions is authoritative. On the client, the name comes from
        // the RemoteAlters entry for that player, if any.
        AlterIdentity identity;
        // Server players are checked first, so the server always reads AlterSessions.
        if (self instanceof ServerPlayer) {
            identity = AlterSessions.get(self.getUUID());
        } else if (self.level().isClientSide()) {
            identity = RemoteAlters.get(self.getUUID());
        } else {
            // Other server-side players keep the vanilla name.
            identity = null;
        }
        if (identity != null && identity.hasDisplayName()) {
            // Reusing the vanilla style keeps whatever events and formatting that component
            // already carried.
            cir.setReturnValue(AlterNames.name(identity, cir.getReturnValue().getStyle()));
        }
    }
}
