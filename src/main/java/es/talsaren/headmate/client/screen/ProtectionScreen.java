/*
 * Edits an alter's protection settings on working copies and writes them back to the profile only
 * when Done is pressed. The constructor copies the minor flag, chat level, server and
 * trusted-player lists and contacts note into fields. Every widget writes into those fields, and
 * each add, remove or minor toggle calls rebuildWidgets so that init re-creates the layout from
 * them. save() applies the copies to the profile, credits a changed contacts note to the adult,
 * and stores the profile through SystemStore; Cancel returns to the parent and drops the copies. A
 * profile may not become a minor when that would leave the system with no adult.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.ChatLevel;
import es.talsaren.headmate.client.Protection;
import es.talsaren.headmate.client.SystemStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** The adult's form: whether the alter is a minor and, if so, exactly what they may do. */
final class ProtectionScreen extends Screen {

    /**
     * Top edge of the form in pixels; init and render both place every row as an offset from it,
     * so their offsets must stay in step.
     */
    private static final int TOP = 34;
    /** Rows visible at once in the list widgets. */
    private static final int VISIBLE_ROWS = 5;

    private final Screen parent;
    private final AlterProfile profile;
    /** The adult credited with the edit. */
    private final AlterProfile adult;

    /**
     * Working copies of the profile's settings; the profile itself is untouched until save() runs.
     */
    private boolean minor;
    private ChatLevel chatLevel;
    /**
     * Copies of the profile's lists, so adding or removing entries here leaves the profile alone
     * if the screen is cancelled.
     */
    private final List<String> servers;
    private final List<String> trusted;
    private String contacts;

    /**
     * Text typed but not yet added. It is held here because rebuildWidgets discards the edit
     * boxes, and init puts this value back into the new ones.
     */
    private String serverInput = "";
    private String trustedInput = "";

    /**
     * Set by a refused save; render draws it for as long as it is non-null.
     */
    private @Nullable Component error;

    ProtectionScreen(Screen parent, AlterProfile profile, AlterProfile adult) {
        super(Component.translatable("headmate.protection.title", profile.name));
        this.parent = parent;
        this.profile = profile;
        this.adult = adult;
        this.minor = profile.minor;
        this.chatLevel = profile.chatLevel();
        this.servers = new ArrayList<>(profile.allowedServers());
        this.trusted = new ArrayList<>(profile.trustedPlayers());
        this.contacts = profile.contactsNote == null ? "" : profile.contactsNote;
    }

    /** True when making this alter a minor would leave the system without any adult. */
    private boolean wouldLeaveNoAdults() {
        // Only a profile that is not already a minor can be the one that empties the adult set.
        // allMatch is true when every adult is this profile, and also when the adults list is
        // empty, so both cases count as leaving no adult.
        return !profile.minor && SystemStore.get().adults().stream().allMatch(p -> p.id.equals(profile.id));
    }

    @Override
    protected void init() {
        // Two 150-pixel columns: the left runs from cx-160 to cx-10 and the right from cx+10 to
        // cx+160, with a 20-pixel gap between them.
        int cx = width / 2;
        int left = cx - 160;
        int right = cx + 10;

        // Column 1 — the minor switch and, under it, the chat policy.
        Checkbox minorBox = addRenderableWidget(Checkbox.builder(Component.translatable("headmate.protection.minor"), font)
            .pos(left, TOP).maxWidth(150).selected(minor)
            .tooltip(Tooltip.create(Component.translatable(
                wouldLeaveNoAdults() ? "headmate.protection.minor.last_adult" : "headmate.protection.minor.tooltip")))
            .onValueChange((box, value) -> {
                // Toggling rebuilds the layout, because the minor-only widgets below exist only
                // while minor is true.
                minor = value;
                rebuildWidgets();
            })
            .build());
        // An alter already ticked as minor keeps the box usable so it can be unticked; otherwise
        // the box is disabled when ticking it would leave no adult.
        minorBox.active = minor || !wouldLeaveNoAdults();

        // The bottom row follows the window height but never sits above y = 214.
        int bottom = Math.max(214, height - 28);
        // Both buttons are added before the early return, so a non-minor profile still gets Done
        // and Cancel.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> save())
            .bounds(cx - 102, bottom, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
            .bounds(cx + 2, bottom, 100, 20).build());

        // Everything past this point configures a minor; for an adult the screen holds only the
        // switch and the two buttons.
        if (!minor) {
            return;
        }

        // The chosen level is kept in chatLevel and is written to the profile only by save().
        addRenderableWidget(CycleButton.builder((ChatLevel level) -> Component.translatable(level.translationKey()))
            .withValues(ChatLevel.values()).withInitialValue(chatLevel).displayOnlyValue()
            .withTooltip(level -> Tooltip.create(Component.translatable(level.translationKey() + ".tooltip")))
            .create(left, TOP + 34, 150, 20, Component.translatable("headmate.protection.chat"),
                (button, value) -> chatLevel = value));

        // Allowed servers — one typeable entry plus a growable column of removable rows below it.
        EditBox serverBox = new EditBox(font, left, TOP + 70, 120, 20, Component.translatable("headmate.protection.servers"));
        serverBox.setMaxLength(255);
        serverBox.setValue(serverInput);
        serverBox.setHint(Component.literal("mc.ejemplo.net").withStyle(ChatFormatting.DARK_GRAY));
        // The responder mirrors each keystroke into serverInput so the text survives
        // rebuildWidgets.
        serverBox.setResponder(value -> serverInput = value);
        addRenderableWidget(serverBox);
        addRenderableWidget(Button.builder(Component.literal("+"), b -> {
            // The address is normalized before the duplicate check, so two spellings that
            // normalize alike count as one entry. An empty result is ignored, and the box is
            // cleared either way.
            String address = Protection.normalizeAddress(serverInput);
            if (!address.isEmpty() && !servers.contains(address)) {
                servers.add(address);
            }
            serverInput = "";
            rebuildWidgets();
        }).bounds(left + 124, TOP + 70, 26, 20).build());
        // The remove buttons start 24 pixels under the entry row, at the same y that render passes
        // to drawList, so each × lines up with its text.
        addRemoveButtons(servers, left, TOP + 94);

        // Column 2 — trusted players and the alter's own contacts note.
        EditBox trustedBox = new EditBox(font, right, TOP + 10, 120, 20, Component.translatable("headmate.protection.trusted"));
        trustedBox.setMaxLength(16);
        trustedBox.setValue(trustedInput);
        trustedBox.setHint(Component.translatable("headmate.protection.trusted_hint").withStyle(ChatFormatting.DARK_GRAY));
        trustedBox.setResponder(value -> trustedInput = value);
        addRenderableWidget(trustedBox);
        addRenderableWidget(Button.builder(Component.literal("+"), b -> {
            String name = trustedInput.trim();
            // Accepts 1 to 16 letters, digits or underscores and compares names
            // case-insensitively, so with "Alex" listed, "alex" is not added. A rejected name is
            // still cleared from the box.
            if (name.matches("[A-Za-z0-9_]{1,16}") && trusted.stream().noneMatch(t -> t.equalsIgnoreCase(name))) {
                trusted.add(name);
            }
            trustedInput = "";
            rebuildWidgets();
        }).bounds(right + 124, TOP + 10, 26, 20).build());
        addRemoveButtons(trusted, right, TOP + 34);

        MultiLineEditBox contactsBox = new MultiLineEditBox(font, right, TOP + 104, 150, 50,
            Component.translatable("headmate.protection.contacts_hint"), Component.translatable("headmate.protection.contacts"));
        // The note is limited to 600 characters, and its text lives in contacts so a rebuild keeps
        // what was typed.
        contactsBox.setCharacterLimit(600);
        contactsBox.setValue(contacts);
        contactsBox.setValueListener(value -> contacts = value);
        addRenderableWidget(contactsBox);
    }

    /** An × button next to each of up to {@link #VISIBLE_ROWS} entries of a list column. */
    private void addRemoveButtons(List<String> values, int x, int y) {
        // Only the first VISIBLE_ROWS entries get a button, matching the rows drawList prints.
        // Rows are 12 pixels apart, and the 12-pixel button sits at x+138, just past the 134-pixel
        // text width.
        for (int i = 0; i < Math.min(values.size(), VISIBLE_ROWS); i++) {
            String value = values.get(i);
            addRenderableWidget(Button.builder(Component.literal("×"), b -> {
                // Removes by the captured value rather than by index, so the first equal entry
                // goes; rebuildWidgets then re-creates the buttons for the shifted rows.
                values.remove(value);
                rebuildWidgets();
            }).bounds(x + 138, y + i * 12, 12, 11).build());
        }
    }

    private void save() {
        // Re-check on save: a system with zero adults is not allowed.
        if (minor && !profile.minor && wouldLeaveNoAdults()) {
            error = Component.translatable("headmate.protection.minor.last_adult");
            return;
        }

        profile.minor = minor;
        // The level is stored by its enum constant name.
        profile.chatLevel = chatLevel.name();
        // Fresh lists, so the profile does not share the lists this screen keeps editing.
        profile.allowedServers = new ArrayList<>(servers);
        profile.trustedPlayers = new ArrayList<>(trusted);

        // Both sides are stripped before comparing. An old note "call me" and a new "  call me "
        // are equal, so the note, its author and its timestamp stay as they were.
        String note = contacts.strip();
        String previous = profile.contactsNote == null ? "" : profile.contactsNote.strip();
        if (!note.equals(previous)) {
            // Attribute only real changes to the note.
            profile.contactsNote = note.isEmpty() ? null : note;
            // The adult passed in, not the edited alter, is recorded as author, with the save time
            // in epoch milliseconds.
            profile.contactsAuthorId = adult.id;
            profile.contactsAuthorName = adult.name;
            profile.contactsUpdatedAt = System.currentTimeMillis();
        }

        // The whole profile is written back through upsert before the screen returns to the
        // parent.
        SystemStore.get().upsert(profile);
        onClose();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int left = cx - 160;
        int right = cx + 10;

        graphics.drawCenteredString(font, title, cx, 8, 0xFFFFFF);
        // Names the adult the edit is credited to, in that adult's colour.
        graphics.drawCenteredString(font,
            Component.translatable("headmate.protection.as_adult", Component.literal(adult.name).withColor(adult.color)),
            cx, 20, 0xA0A0A0);

        if (error != null) {
            // Uses the same bottom formula as init and sits 24 pixels above the buttons. At height
            // 300 the buttons are at 272 and the error at 248; below height 242 the buttons stay
            // at the 214 floor.
            graphics.drawCenteredString(font, error, cx, Math.max(214, height - 28) - 24, 0xFF5555);
        }

        // Mirrors the early return in init: an adult gets a single note instead of the minor's
        // labels and lists.
        if (!minor) {
            graphics.drawString(font, Component.translatable("headmate.protection.not_minor"), left, TOP + 28, 0x909090);
            return;
        }

        graphics.drawString(font, Component.translatable("headmate.protection.chat"), left, TOP + 24, 0xA0A0A0);

        graphics.drawString(font, Component.translatable("headmate.protection.servers"), left, TOP + 60, 0xA0A0A0);
        drawList(graphics, servers, left, TOP + 94, "headmate.protection.servers_empty");

        graphics.drawString(font, Component.translatable("headmate.protection.trusted"), right, TOP, 0xA0A0A0);
        drawList(graphics, trusted, right, TOP + 34, "headmate.protection.trusted_empty");

        graphics.drawString(font, Component.translatable("headmate.protection.contacts"), right, TOP + 94, 0xA0A0A0);

        // A warning only, never a block: some adult has no passcode.
        boolean weakAdults = SystemStore.get().adults().stream().anyMatch(p -> !p.hasPasscode());
        // Evaluated on every frame; the warning sits 12 pixels above the buttons, below any error
        // line.
        if (weakAdults) {
            graphics.drawCenteredString(font, Component.translatable("headmate.protection.weak_adults"), cx,
                Math.max(214, height - 28) - 12, 0xFFAA00);
        }
    }

    /**
     * Prints up to VISIBLE_ROWS entries, each cut to 134 pixels so it stays clear of the × column,
     * or the empty message when there are none. With 8 entries it prints 5 and a "+3…" line
     * beneath them.
     */
    private void drawList(GuiGraphics graphics, List<String> values, int x, int y, String emptyKey) {
        if (values.isEmpty()) {
            graphics.drawString(font, Component.translatable(emptyKey), x, y + 1, 0x707070);
            return;
        }
        for (int i = 0; i < Math.min(values.size(), VISIBLE_ROWS); i++) {
            graphics.drawString(font, font.plainSubstrByWidth(values.get(i), 134), x, y + i * 12 + 2, 0xE0E0E0);
        }
        if (values.size() > VISIBLE_ROWS) {
            graphics.drawString(font, String.format(Locale.ROOT, "+%d…", values.size() - VISIBLE_ROWS),
                x, y + VISIBLE_ROWS * 12 + 2, 0x909090);
        }
    }

    @Override
    public void onClose() {
        // Returns to the parent without saving, and the working copies are dropped.
        minecraft.setScreen(parent);
    }
}
