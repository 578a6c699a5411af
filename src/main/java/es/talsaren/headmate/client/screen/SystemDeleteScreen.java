/*
 * Runs the system deletion as a chain of screens, one per alter: each instance confirms the alter
 * at index, then opens a new instance for index + 1 with the same parent, list and callback. An
 * alter that has a passcode and is not yet authenticated in ClientState must type it; the others
 * only press confirm. Only the instance for the last alter clears the preselection, deletes the
 * system from SystemStore and runs afterDelete. Cancel on any step goes back to the original
 * parent with nothing removed.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.AlterSkins;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.Passcodes;
import es.talsaren.headmate.client.SystemStore;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Deletes the whole system: every alter confirms in turn, with their passcode where one is
 * needed, before anything is removed.
 */
final class SystemDeleteScreen extends Screen {

    private final Screen parent;
    private final List<AlterProfile> alters;
    private final int index;
    private final Runnable afterDelete;

    private final AlterProfile current;
    private final boolean needsPasscode;

    private @Nullable EditBox passBox;
    private String typed = "";
    private @Nullable Component error;
    private MultiLineLabel explanation = MultiLineLabel.EMPTY;

    SystemDeleteScreen(Screen parent, List<AlterProfile> alters, int index, Runnable afterDelete) {
        super(Component.translatable("headmate.system.delete.title", SystemStore.get().displayName()));
        this.parent = parent;
        this.alters = alters;
        this.index = index;
        this.afterDelete = afterDelete;

        // index must lie within alters, since get throws otherwise. Whether a passcode is needed
        // is fixed here, once per step.
        this.current = alters.get(index);
        this.needsPasscode = current.hasPasscode() && !ClientState.isAuthenticated(current.id);
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int y = height / 2;

        this.explanation = MultiLineLabel.create(font,
            Component.translatable("headmate.system.delete.all_confirm"), 300);

        if (needsPasscode) {
            passBox = Widgets.passwordBox(font, cx - 100, y + 8, 200, Component.translatable("headmate.edit.passcode"));
            // typed is restored so the entry survives init being run again, as on a resize.
            passBox.setValue(typed);
            passBox.setResponder(value -> typed = value);
            addRenderableWidget(passBox);
            setInitialFocus(passBox);
        }

        addRenderableWidget(Button.builder(Component.translatable("headmate.system.delete.confirm"), b -> confirm())
            .bounds(cx - 102, y + 44, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
            .bounds(cx + 2, y + 44, 100, 20).build());
    }

    private void confirm() {
        // A wrong passcode clears both the field and the box and leaves this step open.
        if (needsPasscode && !Passcodes.verify(current, typed)) {
            error = Component.translatable("headmate.passcode.wrong");
            typed = "";
            if (passBox != null) {
                passBox.setValue("");
            }
            return;
        }
        // With three alters, indices 0 and 1 open the next step, and only index 2 falls through to
        // the deletion.
        if (index + 1 < alters.size()) {
            minecraft.setScreen(new SystemDeleteScreen(parent, alters, index + 1, afterDelete));
            return;
        }
        // Every confirmation has passed: delete the lot.
        ClientState.preselect(null);
        // The preselection is cleared before the data is deleted; the screen that follows is left
        // to afterDelete.
        SystemStore.get().deleteSystem();
        afterDelete.run();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int y = height / 2;

        graphics.drawCenteredString(font, title, cx, y - 78, 0xFF5555);
        explanation.renderCentered(graphics, cx, y - 62);
        // Steps are numbered from one, so index 0 of three alters reads as step 1 of 3.
        graphics.drawCenteredString(font,
            Component.translatable("headmate.system.delete.step", index + 1, alters.size()),
            cx, y - 34, 0xA0A0A0);

        PlayerFaceRenderer.draw(graphics, AlterSkins.faceTexture(current), cx - 40, y - 20, 16, true, false, -1);
        graphics.drawString(font, AlterListWidget.nameWithPronouns(current), cx - 18, y - 16, 0xFFFFFF);

        if (error != null) {
            graphics.drawCenteredString(font, error, cx, y + 32, 0xFF5555);
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
