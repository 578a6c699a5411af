package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.WorldEntryGate;

import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Opening an existing world first asks who fronts, like {@link CreateWorldScreenMixin}. */
@Mixin(WorldOpenFlows.class)
public abstract class WorldOpenFlowsMixin {

    /** Re-enters the hook below, which lets it through while the gate runs it. */
    @Shadow public abstract void openWorld(String levelId, Runnable onCancel);

    @Inject(method = "openWorld(Ljava/lang/String;Ljava/lang/Runnable;)V", at = @At("HEAD"), cancellable = true)
    private void headmate$beforeOpen(String levelId, Runnable onCancel, CallbackInfo ci) {
        if (!WorldEntryGate.shouldIntercept()) return;
        ci.cancel();
        WorldEntryGate.prompt(levelId, true, () -> openWorld(levelId, onCancel), onCancel);
    }
}
