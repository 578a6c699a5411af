/*
 * Adds buttons at fixed positions in the top left of the pause menu and a banner naming the
 * current identity, and splits quitting into two steps. The first onDisconnect call is cancelled
 * in favour of ExitNoteScreen. Its callback stores the note in ClientState, restores the pause
 * screen and calls onDisconnect again with headmate$leaving set, so that second call passes
 * through to vanilla.
 */
package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.Protection;
import es.talsaren.headmate.client.screen.ContactsScreen;
import es.talsaren.headmate.client.screen.DiaryScreen;
import es.talsaren.headmate.client.screen.ExitNoteScreen;
import es.talsaren.headmate.client.screen.SystemScreen;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Buttons of the pause menu while in a world + exit note: it asks for an optional note when
 * quitting to the menu.
 */
@Mixin(PauseScreen.class)
public abstract class PauseScreenMixin extends Screen {

    /**
     * Static re-entry guard: true only during the nested onDisconnect call made from the note
     * callback.
     */
    @Unique private static boolean headmate$leaving;

    /**
     * Needed because the mixin extends Screen, whose constructor takes a title; extending it gives
     * the injected code addRenderableWidget and minecraft.
     */
    protected PauseScreenMixin(Component title) {
        super(title);
    }

    @Shadow private void onDisconnect() { throw new AssertionError(); }

    @Inject(method = "init()V", at = @At("TAIL"))
    private void headmate$buttons(CallbackInfo ci) {
        PauseScreen self = (PauseScreen) (Object) this;
        // No buttons outside a world or when the pause screen is shown without its menu.
        if (!ClientState.inWorld() || !self.showsPauseMenu()) return;

        // "Edit System" button.
        addRenderableWidget(Button.builder(
                        Component.translatable("headmate.pause.edit"),
                        b -> minecraft.setScreen(SystemScreen.open(self))
                ).bounds(4, 18, 120, 20).build());

        // "Diary" button.
        addRenderableWidget(Button.builder(
                        Component.translatable("headmate.diary.open"),
                        b -> minecraft.setScreen(new DiaryScreen(self))
                ).bounds(4, 40, 120, 20).build());

        // "Contacts" button, only for an active minor alter with a contacts note.
        AlterProfile minor = Protection.activeMinor();
        // The third slot at y 62 is filled only for an active minor alter with a contacts note;
        // otherwise it stays empty.
        if (minor != null && minor.hasContactsNote()) {
            addRenderableWidget(Button.builder(
                            Component.translatable("headmate.contacts.button").withColor(minor.color),
                            b -> minecraft.setScreen(new ContactsScreen(self, minor))
                    ).bounds(4, 62, 120, 20).build());
        }
    }

    /** Quit to menu -> first asks for a note. */
    @Inject(method = "onDisconnect()V", at = @At("HEAD"), cancellable = true)
    private void headmate$exitNote(CallbackInfo ci) {
        // Lets the call through when the guard is set (the real exit) or outside a world, where no
        // note is asked.
        if (headmate$leaving || !ClientState.inWorld()) return;
        ci.cancel();
        PauseScreen self = (PauseScreen) (Object) this;
        minecraft.setScreen(new ExitNoteScreen(self, note -> {
            ClientState.setPendingExitNote(note);
            // The pause screen is made current again before disconnecting, so vanilla's
            // onDisconnect runs with it on screen.
            minecraft.setScreen(self);
            headmate$leaving = true;
            try {
                onDisconnect(); // real exit
            } finally {
                // Resetting in finally means that, even if disconnecting throws, a later quit
                // still asks for a note.
                headmate$leaving = false;
            }
        }));
    }

    /** Banner with the current session identity in the menu.
     * If there is no named identity, no banner is shown. */
    @Inject(method = "render(Lnet/minecraft/client/gui/GuiGraphics;IIF)V", at = @At("TAIL"))
    private void headmate$renderAlter(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Reads the local selection, not RemoteAlters or the server session, so the banner shows
        // what this client chose.
        AlterIdentity identity = LocalSelection.get();
        Minecraft mc = Minecraft.getInstance();
        if (identity == null || !identity.hasDisplayName()) return;
        MutableComponent who = Component.literal(identity.displayName()).withColor(identity.color());
        if (identity.hasPronouns()) {
            // Pronouns follow the name in grey inside parentheses.
            who.append(Component.literal(" (" + identity.pronouns() + ")").withColor(0xA0A0A0));
        }
        graphics.drawString(mc.font,
                Component.translatable("headmate.pause.playing_as", who), 6, 6, 0xFFFFFF);
    }
}
