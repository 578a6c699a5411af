/*
 * Shows a 300-character note box with three choices. The user can save the stripped note and
 * leave, leave with an empty note, or go back to the parent without calling the leave callback.
 * The note lives in a field, so a resize keeps what was typed. The heading names the local alter
 * signing the note when one has a display name.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Asks for a short note before leaving. The note goes to the leave callback;
 * skipping passes an empty one.
 */
public final class ExitNoteScreen extends Screen {

    private final Screen parent;
    private final Consumer<String> leave;
    /**
     * Mirrors the box's text; init restores it after each rebuild.
     */
    private String note = "";

    public ExitNoteScreen(Screen parent, Consumer<String> leave) {
        super(Component.translatable("headmate.exit.title"));
        this.parent = parent;
        this.leave = leave;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        // The box sits 40 pixels above centre; render repeats this y to place the title 26 pixels
        // and the signature 13 pixels above it.
        int y = height / 2 - 40;

        MultiLineEditBox box = new MultiLineEditBox(font, cx - 150, y, 300, 60,
                Component.translatable("headmate.exit.hint"), title);
        box.setCharacterLimit(300);
        box.setValue(note);
        box.setValueListener(value -> note = value);
        addRenderableWidget(box);
        setInitialFocus(box);

        // Stripping means a note of only spaces reaches the callback as an empty string, the same
        // as skipping.
        addRenderableWidget(Button.builder(Component.translatable("headmate.exit.save_and_leave"),
                        b -> leave.accept(note.strip()))
                .bounds(cx - 154, y + 68, 100, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("headmate.exit.skip"), b -> leave.accept(""))
                .bounds(cx - 50, y + 68, 100, 20).build());
        // Back leaves without calling leave, so no note is passed on.
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose())
                .bounds(cx + 54, y + 68, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int y = height / 2 - 40;
        graphics.drawCenteredString(font, title, cx, y - 26, 0xFFFFFF);

        AlterIdentity me = LocalSelection.get();
        // The signature line appears only when a local alter is selected and has a display name,
        // drawn in that alter's colour.
        if (me != null && me.hasDisplayName()) {
            graphics.drawCenteredString(font, Component.translatable("headmate.exit.signed",
                    Component.literal(me.displayName()).withColor(me.color())), cx, y - 13, 0xA0A0A0);
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
