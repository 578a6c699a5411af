/*
 * Edits the system name, starting from the name SystemStore already holds. It serves both renaming
 * and first creation through the creating flag, which picks the title and the confirm label and
 * adds a hint line and an import button. The edit box writes into name; save() rejects a blank
 * name and otherwise stores it and hands control to onDone, while Cancel goes back to parent.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.core.AlterIdentity;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/** Rename the system — also the "Create system" prompt. Enter confirms, Escape cancels. */
public final class SystemNameScreen extends Screen {

    private final Screen parent;
    private final boolean creating;
    private final Runnable onDone;

    private String name;
    private @Nullable Component error;

    public SystemNameScreen(Screen parent, boolean creating, Runnable onDone) {
        super(Component.translatable(creating ? "headmate.system.create_title" : "headmate.system.rename_title"));
        this.parent = parent;
        this.creating = creating;
        this.onDone = onDone;
        // Starts from the current stored name, so renaming opens with the old name filled in.
        this.name = SystemStore.get().name();
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int y = height / 2 - 20;

        EditBox box = new EditBox(font, cx - 100, y, 200, 20, Component.translatable("headmate.system.name"));
        box.setMaxLength(AlterIdentity.MAX_TEXT);
        box.setValue(name);
        box.setHint(Component.translatable("headmate.system.name_hint"));
        // name is the only copy of the text; init reloads it into the new box after a rebuild.
        box.setResponder(value -> name = value);
        addRenderableWidget(box);
        setInitialFocus(box);

        addRenderableWidget(Button.builder(creating ? Component.translatable("headmate.system.create") : CommonComponents.GUI_DONE,
            b -> save())
            .bounds(cx - 102, y + 34, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
            .bounds(cx + 2, y + 34, 100, 20).build());

        // The import button passes this screen and the same onDone callback on to the import
        // chooser.
        if (creating) {
            // Offer to start from an imported system instead of an empty one.
            addRenderableWidget(Button.builder(Component.translatable("headmate.transfer.import_existing"),
                b -> Transfers.chooseAndImport(this, onDone))
                .bounds(cx - 102, y + 60, 204, 20).build());
        }
    }

    private void save() {
        // Whitespace-only input counts as empty, but a valid name is stored exactly as typed,
        // surrounding spaces included.
        if (name.trim().isEmpty()) {
            error = Component.translatable("headmate.system.error.name_empty");
            return;
        }
        SystemStore.get().setName(name);
        // On success this screen does not change screens itself; onDone decides what comes next.
        onDone.run();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Both the main and keypad Enter keys save from any focused widget, and the key is
        // consumed so no widget also handles it. Every other key, Escape included, goes to the
        // default handling.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            save();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int y = height / 2 - 20;

        graphics.drawCenteredString(font, title, cx, y - 34, 0xFFFFFF);
        if (creating) {
            graphics.drawCenteredString(font, Component.translatable("headmate.system.create_hint"), cx, y - 20, 0xA0A0A0);
        }
        if (error != null) {
            // The error line sits between the edit box, which ends at y+20, and the buttons at
            // y+34.
            graphics.drawCenteredString(font, error, cx, y + 23, 0xFF5555);
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
