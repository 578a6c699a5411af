/*
 * Lists alter profiles as 26 px rows showing a colored face, the name with pronouns and a detail
 * line supplied by the owning screen. setAlters rebuilds the rows and restores a selection by id
 * without firing the selection callback, while user clicks go through the overridden setSelected,
 * which does fire it. A second click on a row within 250 ms also passes that row's profile to
 * onActivate.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.AlterSkins;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Selection list for alters: face + name + pronouns + summary line.
 * Pure presentation — the parent screen decides what the details and actions mean.
 */
final class AlterListWidget extends ObjectSelectionList<AlterListWidget.Row> {

    private final Font font;
    /**
     * Produces the grey second line of each row, so each caller chooses what it shows.
     */
    private final Function<AlterProfile, Component> details;
    /**
     * Run after every selection made through setSelected.
     */
    private final Runnable onSelectionChanged;
    private final Consumer<AlterProfile> onActivate;

    AlterListWidget(Minecraft minecraft, int width, int height, int y, Font font,
                    Function<AlterProfile, Component> details,
                    Runnable onSelectionChanged, Consumer<AlterProfile> onActivate) {
        // 26 px row height, which fits the 19 px face square and the two text lines.
        super(minecraft, width, height, y, 26);
        this.font = font;
        this.details = details;
        this.onSelectionChanged = onSelectionChanged;
        this.onActivate = onActivate;
    }

    /**
     * Clears all rows before adding. A null selectedId selects nothing; with duplicate ids the
     * last match stays selected.
     */
    void setAlters(List<AlterProfile> alters, @Nullable String selectedId) {
        this.clearEntries();
        for (AlterProfile alter : alters) {
            Row row = new Row(alter);
            this.addEntry(row);
            if (alter.id.equals(selectedId)) {
                // Calls super so that restoring the selection does not fire onSelectionChanged.
                super.setSelected(row);
            }
        }
    }

    /**
     * Null when no row is selected.
     */
    @Nullable
    AlterProfile selectedProfile() {
        Row row = this.getSelected();
        return row == null ? null : row.profile;
    }

    boolean isEmpty() {
        return this.children().isEmpty();
    }

    @Override
    public int getRowWidth() {
        return 300;
    }

    @Override
    public void setSelected(@Nullable Row row) {
        // The selection is stored before the callback runs, so the callback already sees the new
        // selection.
        super.setSelected(row);
        this.onSelectionChanged.run();
    }

    /** Colored name followed by (pronouns) in gray, for any heading that introduces the alter. */
    static MutableComponent nameWithPronouns(AlterProfile profile) {
        MutableComponent name =
                Component.literal(profile.name).withColor(profile.color);
        // Pronouns are trimmed and appended in grey in brackets after the colored name.
        if (profile.hasPronouns()) {
            name.append(Component.literal(" (" + profile.pronouns.trim() + ")")
                    .withColor(0x909090));
        }
        return name;
    }

    final class Row extends ObjectSelectionList.Entry<Row> {

        final AlterProfile profile;
        /**
         * Time of this row's previous click in milliseconds; 0 until the first click.
         */
        private long lastClick;

        Row(AlterProfile profile) {
            this.profile = profile;
        }

        @Override
        public void render(GuiGraphics graphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovering, float partialTick) {
            // Opaque square of the alter's color drawn behind a 15 px face, leaving a 2 px border.
            graphics.fill(left + 2, top + 2, left + 21, top + 21, 0xFF000000 | profile.color);
            PlayerFaceRenderer.draw(graphics, AlterSkins.faceTexture(profile), left + 4, top + 4, 15,
                    true, false, 0xFFFFFFFF);
            graphics.drawString(font, nameWithPronouns(profile), left + 26, top + 2, 0xFFFFFF);
            graphics.drawString(font, details.apply(profile), left + 26, top + 13, 0x808080);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            AlterListWidget.this.setSelected(this);
            // Selection happens on every click, before the double-click check.
            long now = Util.getMillis();
            // Double click activates the row
            if (now - this.lastClick < 250L) {
                AlterListWidget.this.onActivate.accept(this.profile);
            }
            // Updated on every click, so a third quick click activates the row again.
            this.lastClick = now;
            // Returns true for any mouse button, so the list treats the click as handled.
            return true;
        }

        @Override
        public Component getNarration() {
            return Component.translatable("narrator.select", this.profile.name);
        }
    }
}
