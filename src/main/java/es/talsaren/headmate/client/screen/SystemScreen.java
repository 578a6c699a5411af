/*
 * Shows the stored system's alters in a list, with buttons that lead to the diary, protection,
 * export, import, rename, alter creation, editing and deletion, and system deletion. Each action
 * opens another screen with this one as parent, and most completions set this screen again.
 * Minecraft then runs init again, which rebuilds the list from SystemStore and restores the
 * selection through selectedId. updateButtons keeps selectedId matched to the list and switches on
 * only the buttons that need a selected alter. Gated actions open their target screen from inside
 * an Auth callback.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.AlterSkins;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.LiveUpdate;
import es.talsaren.headmate.client.SystemStore;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

/**
 * The system itself: its alters and the actions on them — adding, editing,
 * deleting, transfer and renaming. Protection settings require the adult code.
 */
public final class SystemScreen extends Screen {
    /**
     * Screen returned to by onClose and after the system is deleted; reopen also passes it to
     * open.
     */
    private final Screen parent;

    /**
     * Created in init and null before the first init, so the helpers check it before use.
     */
    @Nullable
    private AlterListWidget list;
    /** Kept across list rebuilds so the selection is restored. */
    @Nullable
    private String selectedId;

    /**
     * Kept as fields so updateButtons can toggle whether they are active; each is null until init
     * builds it.
     */
    @Nullable
    private Button editButton;
    @Nullable
    private Button deleteSelfButton;
    @Nullable
    private Button protectionButton;

    /** Route in: goes straight to {@link SystemNameScreen} if there isn't one. */
    public static Screen open(Screen parent) {
        // With no stored system, the naming screen comes first, and its completion callback shows
        // a new SystemScreen with the same parent.
        return SystemStore.get().exists()
                ? new SystemScreen(parent)
                : new SystemNameScreen(parent, true, () -> Minecraft.getInstance().setScreen(new SystemScreen(parent)));
    }

    /**
     * The initial selection is the authenticated alter's id, or no selection when nobody is
     * authenticated.
     */
    private SystemScreen(final Screen parent) {
        super(Component.translatable("headmate.system.title"));
        this.parent = parent;
        final AlterProfile me = ClientState.authenticated();
        this.selectedId = me == null ? null : me.id;
    }

    @Override
    protected void init() {
        // The rows step up from the bottom by 24 pixels; for a height of 240 they sit at 140, 164,
        // 188 and 212, with footerTop at 200.
        final int cx = this.width / 2;
        final int footerTop = this.height - 40;
        final int rowProtection = this.height - 100; // diary / protection
        final int rowTransfer = this.height - 76;    // export / import / rename system
        final int rowAlters = this.height - 52;      // new / edit / delete alter
        final int rowFooter = this.height - 28;      // destructive + navigation

        // The list starts at y 36, below the title and subtitle, and is height minus 148 tall, for
        // example 36 to 128 at height 240. details supplies each row's text, and updateButtons
        // runs on selection changes. The third callback ignores its argument because editSelected
        // reads the selection itself.
        this.list = new AlterListWidget(
                this.minecraft, this.width, footerTop - 36 - 72, 36,
                this.font, this::details, this::updateButtons, profile -> editSelected());
        // The remembered id is passed in so a rebuild after returning from another screen selects
        // the same alter again.
        this.list.setAlters(SystemStore.get().all(), this.selectedId);
        addRenderableWidget(this.list);

        // ---- The system's diary. ----
        addRenderableWidget(Button.builder(Component.translatable("headmate.diary.open"),
                        b -> this.minecraft.setScreen(new DiaryScreen(this)))
                .bounds(cx - 154, rowProtection, 150, 20).build());
        this.protectionButton = addRenderableWidget(Button.builder(Component.translatable("headmate.protection.open"),
                        b -> openProtection())
                .bounds(cx + 4, rowProtection, 150, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.protection.open.tooltip")))
                .build());

        // ---- Portable backups: move this system between machines. ----
        addRenderableWidget(Button.builder(Component.translatable("headmate.transfer.export"),
                        b -> exportSystem())
                .bounds(cx - 154, rowTransfer, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.transfer.export.tooltip")))
                .build());
        // After an import, reopen calls open, which again chooses between this screen and the
        // naming screen.
        addRenderableWidget(Button.builder(Component.translatable("headmate.transfer.import"),
                        b -> Transfers.chooseAndImport(this, this::reopen))
                .bounds(cx - 50, rowTransfer, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.transfer.import.tooltip")))
                .build());
        addRenderableWidget(Button.builder(Component.translatable("headmate.system.rename"),
                        b -> editSystem())
                .bounds(cx + 54, rowTransfer, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.system.rename.tooltip")))
                .build());

        addRenderableWidget(Button.builder(Component.translatable("headmate.system.new_alter"),
                        b -> createAlter())
                .bounds(cx - 154, rowAlters, 100, 20).build());
        this.editButton = addRenderableWidget(Button.builder(Component.translatable("headmate.system.edit_alter"),
                        b -> editSelected())
                .bounds(cx - 50, rowAlters, 100, 20).build());
        this.deleteSelfButton = addRenderableWidget(Button.builder(Component.translatable("headmate.system.delete_self"),
                        b -> deleteSelected())
                .bounds(cx + 54, rowAlters, 100, 20)
                .tooltip(Tooltip.create(Component.translatable("headmate.system.delete_self.tooltip")))
                .build());

        final Button deleteSystemButton = addRenderableWidget(Button.builder(
                        Component.translatable("headmate.system.delete"), b -> deleteSystem())
                .bounds(cx - 154, rowFooter, 150, 20)
                .tooltip(Tooltip.create(Component.translatable(ClientState.inWorld()
                        ? "headmate.system.delete.in_world"
                        : "headmate.system.delete.tooltip")))
                .build());
        // deleteSystem checks inWorld as well, so both the button and the action refuse while in a
        // world.
        deleteSystemButton.active = !ClientState.inWorld();
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(cx + 4, rowFooter, 150, 20).build());

        // Runs after every widget exists so the first enabled states match the selection the list
        // restored.
        updateButtons();
    }

    /** Row detail: lock state, skin, minor flag and whether this alter is playing. */
    private Component details(final AlterProfile profile) {
        // Builds the row text, for example a locked minor with its own skin who is playing shows
        // the locked, own-skin, minor and playing entries joined by " · ".
        final MutableComponent line = Component.translatable(profile.hasPasscode()
                ? "headmate.entry.locked" : "headmate.entry.unlocked");
        line.append(" · ").append(Component.translatable(AlterSkins.hasOwnSkin(profile)
                ? "headmate.entry.own_skin" : "headmate.entry.account_skin"));
        if (profile.minor) line.append(" · ").append(Component.translatable("headmate.entry.minor"));
        // The call is made on profile.id, so a null active alter id gives false and no playing
        // tag.
        if (profile.id.equals(ClientState.activeAlterId())) {
            line.append(" · ").append(Component.translatable("headmate.entry.playing"));
        }
        return line;
    }

    private @Nullable AlterProfile selected() {
        return this.list == null ? null : this.list.selectedProfile();
    }

    /**
     * Also copies the list's selection into selectedId for the next rebuild. Delete stays off for
     * the alter currently playing, while edit and protection need only some selection.
     */
    private void updateButtons() {
        final AlterProfile profile = selected();
        this.selectedId = profile == null ? null : profile.id;
        if (this.editButton != null) this.editButton.active = profile != null;
        if (this.deleteSelfButton != null) {
            this.deleteSelfButton.active = profile != null && !profile.id.equals(ClientState.activeAlterId());
        }
        if (this.protectionButton != null) this.protectionButton.active = profile != null;
    }

    private void createAlter() {
        // An alter created by a minor starts as a minor with the same
        // chat level, allowed servers and trusted players.
        final AlterProfile me = ClientState.authenticated();
        // Read when the button is pressed, so the minor rules come from whoever is authenticated
        // at that moment, not at save time.
        final boolean umbrella = me != null && me.minor;
        this.minecraft.setScreen(new AlterEditScreen(this, null, saved -> {
            if (umbrella) {
                saved.minor = true;
                saved.chatLevel = me.chatLevel;
                // The new alter gets new ArrayList instances rather than the same list objects the
                // authenticated alter returns.
                saved.allowedServers = new ArrayList<>(me.allowedServers());
                saved.trustedPlayers = new ArrayList<>(me.trustedPlayers());
            }
            // The skin cache entry for the id is dropped after saving. Setting selectedId makes
            // the rebuilt list select the new alter.
            SystemStore.get().upsert(saved);
            AlterSkins.invalidate(saved.id);
            this.selectedId = saved.id;
            this.minecraft.setScreen(this);
        }));
    }

    private void editSelected() {
        final AlterProfile profile = selected();
        if (profile == null) return;
        // Checks the alter's own passcode first. Unlike creation, saving an edit also calls
        // LiveUpdate.refreshActive.
        Auth.asAlter(this, profile, "headmate.passcode.edit_title", () -> this.minecraft.setScreen(
                new AlterEditScreen(this, profile, saved -> {
                    SystemStore.get().upsert(saved);
                    AlterSkins.invalidate(saved.id);
                    LiveUpdate.refreshActive();
                    this.minecraft.setScreen(this);
                })));
    }

    private void deleteSelected() {
        final AlterProfile profile = selected();
        // Repeats the button's rule: nothing happens without a selection or for the playing alter.
        if (profile == null || profile.id.equals(ClientState.activeAlterId())) return;

        // On confirmation, a preselection pointing at this alter is cleared, the alter is deleted
        // and the selection is emptied. Both answers return to this screen, whose init rebuilds
        // the list.
        final Runnable confirm = () -> this.minecraft.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                final AlterProfile pre = ClientState.preselected();
                if (pre != null && pre.id.equals(profile.id)) ClientState.preselect(null);
                SystemStore.get().deleteAlter(profile);
                this.selectedId = null;
            }
            this.minecraft.setScreen(this);
        },
                Component.translatable("headmate.delete.title", Component.literal(profile.name).withColor(profile.color)),
                Component.translatable("headmate.delete.message")));

        // Only the credential differs between the branches; both lead to the same confirmation
        // screen.
        if (profile.minor) {
            // Minors are deleted with the adult code; other alters with their own passcode.
            Auth.asAdult(this, adult -> confirm.run());
        } else {
            Auth.asAlter(this, profile, "headmate.passcode.delete_title", confirm);
        }
    }

    private void openProtection() {
        final AlterProfile profile = selected();
        if (profile == null) return;
        // The value from the adult callback goes straight into ProtectionScreen together with the
        // selected alter.
        Auth.asAdult(this, adult -> this.minecraft.setScreen(new ProtectionScreen(this, profile, adult)));
    }

    private void exportSystem() {
        // An empty system exports freely; otherwise the adult code is required.
        if (SystemStore.get().all().isEmpty()) {
            Transfers.export();
            return;
        }
        Auth.asAdult(this, adult -> {
            this.minecraft.setScreen(this);
            Transfers.export();
        });
    }

    private void reopen() {
        this.minecraft.setScreen(open(this.parent));
    }

    /** Drag a .zip onto the window to import it. */
    @Override
    public void onFilesDrop(final List<Path> paths) {
        // Only the first path whose name ends in .zip, ignoring case (so "Backup.ZIP" counts), is
        // imported. Later paths are ignored, and a drop with no zip does nothing.
        for (final Path path : paths) {
            if (path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip")) {
                Transfers.importFile(this, path, this::reopen);
                return;
            }
        }
    }

    /** Renames the system; a non-empty system asks for the adult code first. */
    private void editSystem() {
        // The naming screen opens with false, and on completion the active state is refreshed
        // before this screen returns.
        final Runnable rename = () -> this.minecraft.setScreen(
                new SystemNameScreen(this, false, () -> {
                    LiveUpdate.refreshActive();
                    this.minecraft.setScreen(this);
                }));
        // Same rule as export: only an empty system skips the adult code.
        if (SystemStore.get().all().isEmpty()) rename.run();
        else Auth.asAdult(this, adult -> rename.run());
    }

    private void deleteSystem() {
        // Same guard as the disabled button, for calls that reach here anyway.
        if (ClientState.inWorld()) return;

        // Goes to the parent rather than back here, because the system this screen shows is gone.
        final Runnable afterDelete = () -> this.minecraft.setScreen(this.parent);

        // An empty system gets a single confirmation, which clears the preselection and deletes
        // it; cancelling returns here. A non-empty system is handed to SystemDeleteScreen with a
        // copy of its alter list.
        if (SystemStore.get().all().isEmpty()) {
            this.minecraft.setScreen(new ConfirmScreen(confirmed -> {
                if (confirmed) {
                    ClientState.preselect(null);
                    SystemStore.get().deleteSystem();
                    afterDelete.run();
                } else {
                    this.minecraft.setScreen(this);
                }
            },
                    Component.translatable("headmate.system.delete.title", SystemStore.get().displayName()),
                    Component.translatable("headmate.system.delete.message")));
        } else {
            this.minecraft.setScreen(new SystemDeleteScreen(this,
                    new ArrayList<>(SystemStore.get().all()), 0, afterDelete));
        }
    }

    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // Super draws the widgets, the list included, before the text drawn on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        final int cx = this.width / 2;
        graphics.drawCenteredString(this.font, Component.literal(SystemStore.get().displayName()), cx, 10, 0xFFFFFF);

        // The subtitle is the alter count, followed by the authenticated alter's coloured name
        // when there is one.
        final MutableComponent subtitle = Component.translatable("headmate.system.count", SystemStore.get().all().size());
        final AlterProfile me = ClientState.authenticated();
        if (me != null) {
            subtitle.append(" · ").append(Component.translatable("headmate.system.you_are",
                    Component.literal(me.name).withColor(me.color)));
        }
        graphics.drawCenteredString(this.font, subtitle, cx, 22, 0xA0A0A0);

        if (this.list != null && this.list.isEmpty()) {
            // Placed at 36 plus half of height minus 100, for example y 106 at height 240.
            graphics.drawCenteredString(this.font, Component.translatable("headmate.select.empty"),
                    cx, 36 + (this.height - 100) / 2, 0xA0A0A0);
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }
}
