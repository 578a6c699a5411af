/*
 * Adds /alters to the same dispatcher that vanilla fills, each time a Commands instance is built.
 */
package es.talsaren.headmate.mixin;

import com.mojang.brigadier.CommandDispatcher;

import es.talsaren.headmate.server.AltersCommand;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Registers {@code /alters} with the vanilla commands. */
@Mixin(Commands.class)
public abstract class CommandsMixin {

    /**
     * The constructor's dispatcher, read after construction so the mod's command joins the vanilla
     * tree.
     */
    @Shadow @Final private CommandDispatcher<CommandSourceStack> dispatcher;

    /**
     * TAIL runs after all vanilla commands are registered.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void headmate$register(CallbackInfo ci) {
        AltersCommand.register(dispatcher);
    }
}
