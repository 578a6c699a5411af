package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.AlterKeys;
import es.talsaren.headmate.client.OptionsSwitcher;

import java.io.File;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Before the first options load: undo the options of an alter left in place by a crash, and add
 * the mod's keys so their bindings are read from options.txt.
 */
@Mixin(Options.class)
public abstract class OptionsMixin {

    @Shadow @Final @Mutable public KeyMapping[] keyMappings;

    /**
     * Only the constructor's load: later loads happen while an alter's options are in place on
     * purpose.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/Minecraft;Ljava/io/File;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Options;load()V"))
    private void headmate$beforeFirstLoad(Minecraft minecraft, File gameDirectory, CallbackInfo ci) {
        OptionsSwitcher.recoverBeforeOptionsLoad(gameDirectory.toPath());
        keyMappings = AlterKeys.register(keyMappings);
    }
}
