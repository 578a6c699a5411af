/*
 * Lets the user pick one alter from a list, then passes the choice to Auth.asAlter along with a
 * callback that runs the given action. The continue button and a double click on a row both go
 * through proceed, which does nothing without a selection. update keeps the continue button
 * enabled only while a row is selected.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Picks one alter from a list and asks for its passcode before running the action.
 *
 * <p>{@link #update()} enables the continue button only while a row is selected.
 */
final class AlterPickerScreen extends Screen {

    private final Screen parent;
    /**
     * Holds whatever list the caller supplies, including through the generic constructor.
     */
    private final List<AlterProfile> adults;
    private final Consumer<AlterProfile> action;
    private final Component subtitle;

    private @Nullable AlterListWidget list;
    private @Nullable Button continueButton;

    AlterPickerScreen(Screen parent, List<AlterProfile> adults, Consumer<AlterProfile> action) {
        // Uses the adult title and subtitle texts.
        this(parent, adults, Component.translatable("headmate.adult.title"),
                Component.translatable("headmate.adult.subtitle"), action);
    }

    /** Generic form with a custom title and subtitle. */
    AlterPickerScreen(Screen parent, List<AlterProfile> alters, Component title, Component subtitle,
                      Consumer<AlterProfile> action) {
        super(title);
        this.parent = parent;
        this.adults = alters;
        this.subtitle = subtitle;
        this.action = action;
    }

    @Override
    protected void init() {
        int cx = this.width / 2;
        // The list starts at y = 36 and is height - 100 tall, leaving space for the buttons at
        // height - 52; each row's detail line says whether the alter has a passcode.
        this.list = new AlterListWidget(this.minecraft, this.width, this.height - 40 - 60, 36,
                this.font,
                p -> Component.translatable(p.hasPasscode() ? "headmate.entry.locked" : "headmate.adult.no_passcode"),
                this::update,
                p -> this.proceed());
        // Nothing is preselected, so continue starts disabled.
        this.list.setAlters(this.adults, null);
        this.addRenderableWidget(this.list);

        this.continueButton = this.addRenderableWidget(Button.builder(CommonComponents.GUI_CONTINUE, b -> this.proceed())
                .bounds(cx - 154, this.height - 52, 150, 20).build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> this.onClose())
                .bounds(cx + 4, this.height - 52, 150, 20).build());
        // Runs once both the list and the button exist, setting the button's starting state.
        this.update();
    }

    /** The button is only usable with a selected row. */
    private void update() {
        // Guards against running before init has created the button.
        if (this.continueButton != null) {
            this.continueButton.active = this.list != null && this.list.selectedProfile() != null;
        }
    }

    private void proceed() {
        AlterProfile adult = this.list == null ? null : this.list.selectedProfile();
        // Nothing happens without a selection.
        if (adult == null) return;

        // The selected profile is captured in the callback, so the action receives that alter even
        // if the list changes later.
        Auth.asAlter(this, adult, "headmate.passcode.adult_title",
                () -> this.action.accept(adult));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Title at y = 10 and subtitle at y = 22, both above the list, which starts at 36.
        g.drawCenteredString(this.font, this.title, this.width / 2, 10, 0xFFFFFF);
        g.drawCenteredString(this.font, this.subtitle, this.width / 2, 22, 0xA0A0A0);
    }

    @Override
    public void onClose() {
        // Returns to the screen that opened the picker.
        this.minecraft.setScreen(this.parent);
    }
}
