package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.WorldEntryGate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Joining a server first asks who fronts (and checks a minor's allowed servers). */
@Mixin(JoinMultiplayerScreen.class)
public abstract class JoinMultiplayerScreenMixin {

    /** Re-enters the hook below, which lets it through while the gate runs it. */
    @Shadow private void join(ServerData server) { throw new AssertionError(); }

    @Inject(method = "join(Lnet/minecraft/client/multiplayer/ServerData;)V", at = @At("HEAD"), cancellable = true)
    private void headmate$beforeJoin(ServerData server, CallbackInfo ci) {
        if (!WorldEntryGate.shouldIntercept()) return;
        ci.cancel();
        WorldEntryGate.promptServer((Screen) (Object) this, server, () -> join(server));
    }
}
