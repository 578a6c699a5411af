package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.AlterKeys;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.SessionRecorder;
import es.talsaren.headmate.client.WorldEntryGate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client hooks for session recording, key handling and cleanup of the world entry gate.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {

    /**
     * Computed at the start of disconnect and read at its end, once `level` and the singleplayer
     * server are gone.
     */
    @Unique private boolean headmate$leavingWorld;

    /**
     * Closes the session BEFORE disconnect clears `level`.
     */
    @Inject(method = "disconnect(Lnet/minecraft/client/gui/screens/Screen;Z)V",
            at = @At("HEAD"))
    private void headmate$beforeDisconnect(Screen nextScreen, boolean keepResourcePacks, CallbackInfo ci) {
        Minecraft self = (Minecraft) (Object) this;
        // A remote session counts as leaving a world even while `level` is null, unless the
        // world entry gate is still starting.
        headmate$leavingWorld = self.level != null || self.getSingleplayerServer() != null
                || (ClientState.remoteSession() && !WorldEntryGate.isStarting());
        // The end is recorded while the world is still reachable.
        if (headmate$leavingWorld) SessionRecorder.recordEnd(self);
    }

    /** After leaving a world, notify the world entry gate. */
    @Inject(method = "disconnect(Lnet/minecraft/client/gui/screens/Screen;Z)V",
            at = @At("TAIL"))
    private void headmate$afterDisconnect(Screen nextScreen, boolean keepResourcePacks, CallbackInfo ci) {
        if (headmate$leavingWorld) {
            // Reset before notifying, so a later disconnect outside a world does not notify again.
            headmate$leavingWorld = false;
            WorldEntryGate.onLeftWorld();
        }
    }

    /** Per-tick key handling. */
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void headmate$keys(CallbackInfo ci) {
        // Runs once per client tick, after vanilla's tick.
        AlterKeys.tick((Minecraft) (Object) this);
    }

    /** Returning to a menu outside any world cleans up what the world entry gate left behind. */
    @Inject(method = "setScreen(Lnet/minecraft/client/gui/screens/Screen;)V", at = @At("TAIL"))
    private void headmate$cleanupOnMenu(Screen screen, CallbackInfo ci) {
        Minecraft self = (Minecraft) (Object) this;
        // Only these four menu screens trigger the cleanup.
        boolean menu = screen instanceof TitleScreen
                || screen instanceof JoinMultiplayerScreen
                || screen instanceof DisconnectedScreen
                || screen instanceof SelectWorldScreen;
        // Requires being fully outside a world, so this also catches leftovers when the disconnect
        // hook saw no world.
        if (menu && self.level == null && self.getSingleplayerServer() == null
                && WorldEntryGate.hasLeftovers()) {
            WorldEntryGate.onLeftWorld();
        }
    }
}
