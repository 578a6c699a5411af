package es.talsaren.headmate.mixin;

import es.talsaren.headmate.server.AlterSessions;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A stopped server forgets every session, so the next world or server starts clean. */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    /** After vanilla has saved the players, so their alters' data went to the right folders. */
    @Inject(method = "stopServer()V", at = @At("TAIL"))
    private void headmate$clearSessions(CallbackInfo ci) {
        AlterSessions.clear();
    }
}
