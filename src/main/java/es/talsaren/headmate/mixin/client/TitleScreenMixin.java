/*
 * Adds a button at the top-left of the title screen that opens the alter selection screen. Its
 * label shows the preselected alter's name in that alter's colour, or a prompt to choose one when
 * nothing is preselected. Because it hooks the end of init, the label is rebuilt and the button
 * added again each time the screen is initialised.
 */
package es.talsaren.headmate.mixin.client;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.screen.AlterSelectScreen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Muestra en la pantalla de título qué alter está preseleccionado, con un botón para elegir otro. */
@Mixin(TitleScreen.class)
public abstract class TitleScreenMixin extends Screen {

    /**
     * The superclass constructor takes a title, so the mixin class must declare a matching
     * constructor to compile.
     */
    protected TitleScreenMixin(Component title) {
        super(title);
    }

    /**
     * TAIL runs after vanilla init has added its own widgets.
     */
    @Inject(method = "init()V", at = @At("TAIL"))
    private void headmate$frontButton(CallbackInfo ci) {
        AlterProfile front = ClientState.preselected();
        Component label = front == null
                ? Component.translatable("headmate.title.choose")
                : Component.translatable("headmate.title.front",
                Component.literal(front.name).withColor(front.color));
        // The cast through Object is needed because the compiler sees the mixin type, while at
        // runtime this object is the TitleScreen that is passed to forPreselect.
        TitleScreen self = (TitleScreen) (Object) this;
        // The bounds place the button at x=4, y=4, 150 wide and 20 tall.
        addRenderableWidget(Button.builder(label, b -> minecraft.setScreen(AlterSelectScreen.forPreselect(self)))
                .bounds(4, 4, 150, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.title.tooltip")))
                .build());
    }
}
