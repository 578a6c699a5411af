/*
 * Summarises an imported system and lets the user bring it in. With no current system it offers a
 * single import that runs importReplace. Otherwise it offers a merge, enabled only when newFor
 * reports a count above zero, and a replace that is disabled while in a world. Both paths end by
 * running the done callback, and the merge also calls LiveUpdate.refreshActive. Cancel returns to
 * the parent screen.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.LiveUpdate;
import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.client.SystemTransfer;

import java.util.ArrayList;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Shows what an imported system holds and offers to merge it into the current
 * system or to replace the current system with it.
 */
final class ImportScreen extends Screen {

    private final Screen parent;
    private final SystemTransfer.Imported imported;
    private final Runnable done;
    /**
     * Built in init once the font and counts are known; empty until then.
     */
    private MultiLineLabel summary = MultiLineLabel.EMPTY;

    ImportScreen(Screen parent, SystemTransfer.Imported imported, Runnable done) {
        super(Component.translatable("headmate.transfer.import_title"));
        this.parent = parent;
        this.imported = imported;
        this.done = done;
    }

    @Override
    protected void init() {
        SystemStore store = SystemStore.get();
        int cx = width / 2;
        int y = height / 2;
        // This count from newFor is shown in the summary and merge label and also decides whether
        // merge is enabled.
        int fresh = imported.newFor(store);

        // A blank imported name shows as '?'.
        String name = imported.name().isBlank() ? "?" : imported.name();
        // The summary wraps at 300 pixels; with an existing system it also names the current
        // system and the new-alter count.
        summary = MultiLineLabel.create(font,
                store.exists()
                        ? Component.translatable("headmate.transfer.summary",
                                name, imported.alters().size(), fresh, store.displayName())
                        : Component.translatable("headmate.transfer.summary_new",
                                name, imported.alters().size()),
                300);

        if (!store.exists()) {
            // No system yet: nothing to merge into, so the import goes straight in.
            addRenderableWidget(Button.builder(Component.translatable("headmate.transfer.do_import"), b -> {
                store.importReplace(imported);
                done.run();
            }).bounds(cx - 102, y + 10, 100, 20).build());
            addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                    .bounds(cx + 2, y + 10, 100, 20).build());
            return;
        }

        Button merge = addRenderableWidget(Button.builder(
                Component.translatable("headmate.transfer.merge", fresh), b -> {
                    // A minor needs an adult to confirm the merge.
                    Runnable doMerge = () -> {
                        store.importMerge(imported);
                        // Runs after importMerge, so it sees the merged store.
                        LiveUpdate.refreshActive();
                        done.run();
                    };
                    // A null authenticated alter counts as an adult here and merges directly.
                    AlterProfile me = ClientState.authenticated();
                    if (me != null && me.minor) {
                        // The merge runs only if Auth.asAdult calls back; the adult it passes is
                        // not used.
                        Auth.asAdult(this, adult -> doMerge.run());
                    } else {
                        doMerge.run();
                    }
                })
                .bounds(cx - 154, y + 10, 150, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.transfer.merge.tooltip"))).build());
        // Nothing new to merge: the button stays off.
        merge.active = fresh > 0;

        // Replacing deletes the current system first.
        Button replace = addRenderableWidget(Button.builder(
                Component.translatable("headmate.transfer.replace"), b -> {
                    Runnable afterDelete = () -> {
                        store.importReplace(imported);
                        done.run();
                    };
                    // With no alters to delete, the deletion screen is skipped and the replace
                    // happens right away.
                    if (store.all().isEmpty()) {
                        afterDelete.run();
                    } else {
                        // Goes through the same deletion screen as deleting the system.
                        minecraft.setScreen(new SystemDeleteScreen(
                                this, new ArrayList<>(store.all()), 0, afterDelete));
                    }
                })
                .bounds(cx + 4, y + 10, 150, 20)
                .tooltip(Tooltip.create(Component.translatable(ClientState.inWorld()
                        ? "headmate.system.delete.in_world" : "headmate.transfer.replace.tooltip"))).build());
        // Replacing is blocked while in a world; the tooltip then gives the in-world reason
        // instead of the usual explanation.
        replace.active = !ClientState.inWorld();

        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                .bounds(cx - 75, y + 36, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        // Title 60 pixels and summary 40 pixels above centre, both clear of the buttons that start
        // 10 below centre.
        graphics.drawCenteredString(font, title, cx, height / 2 - 60, 0xFFFFFF);
        summary.renderCentered(graphics, cx, height / 2 - 40);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
