/*
 * Cancels world creation when the world entry gate asks to step in and hands the target folder to
 * the gate's prompt, with callbacks to create the world or return to this screen.
 */
package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.WorldEntryGate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Intercept world creation in the "Create New World" screen. */
@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {

    @Shadow @Final WorldCreationUiState uiState;

    @Shadow private void onCreate() { throw new AssertionError(); }

    @Inject(method = "onCreate()V", at = @At("HEAD"), cancellable = true)
    private void headmate$beforeCreate(CallbackInfo ci) {
        if (!WorldEntryGate.shouldIntercept()) return;
        ci.cancel();
        CreateWorldScreen self = (CreateWorldScreen) (Object) this;
        // The create callback re-enters this injector, so it only reaches vanilla creation if
        // shouldIntercept() returns false by then.
        WorldEntryGate.prompt(uiState.getTargetFolder(), false,
                this::onCreate,
                // back button: return to THIS screen with all the data intact
                () -> Minecraft.getInstance().setScreen(self));
    }
}
