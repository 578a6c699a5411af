/*
 * Lists the system's alters and turns the chosen one into an AlterIdentity for the caller's
 * callback, in one of three modes built by the static factories. The private constructor fixes the
 * mode and world paths, and decides whether the legacy-inherit checkbox appears; init then builds
 * the list, the checkbox and the buttons from that state. updateButtons keeps selectedId and the
 * buttons' active flags in step with the list selection. choose goes through Auth.asAlter, so a
 * passcode is asked for when one is needed, and then either stores the preferred alter client-side
 * or works out the legacy-claim flag. Every way of closing the screen runs onCancel.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.server.AlterWorldStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * "Who's fronting?" screen. Three modes:
 * <ul>
 *   <li>{@link #forWorld} — entering a singleplayer world, optionally with an initial selection
 *       and a legacy checkbox if the world may hold legacy data;</li>
 *   <li>{@link #forServer} — joining a multiplayer server;</li>
 *   <li>{@link #forPreselect} — choose a <em>preferred</em> alter, stored client-side.</li>
 * </ul>
 */
public final class AlterSelectScreen extends Screen {

    private enum Mode { WORLD, SERVER, PRESELECT }

    private final Mode mode;
    private final @Nullable Screen parent;
    /**
     * Null in server and preselect modes; render reads its file name only in world mode, where the
     * factory always sets it.
     */
    private final @Nullable Path worldDir;
    private final @Nullable Path accountDir;
    private final boolean existingWorld;
    /**
     * Fixed at construction; it controls both whether the checkbox is added and how much space is
     * kept below the list.
     */
    private final boolean legacyAvailable;

    private final Consumer<AlterIdentity> onChoose;
    private final Runnable onCancel;
    /**
     * Set only by forServer after construction; it is read only for the server-mode subtitle.
     */
    private @Nullable String serverName;

    private @Nullable AlterListWidget list;
    private @Nullable Button chooseButton;
    private @Nullable Button contactsButton;
    /**
     * Starts as the initial selection and is overwritten by updateButtons, so a later init (after
     * a resize or on returning from another screen) restores the last row picked.
     */
    private @Nullable String selectedId;
    /**
     * The checkbox is rebuilt with selected(inheritLegacy) on each init, so the ticked state
     * survives re-layout.
     */
    private boolean inheritLegacy;

    /** Join a server as an alter. */
    public static AlterSelectScreen forServer(String serverName, Consumer<AlterIdentity> onChoose, Runnable onCancel) {
        // No world directory is passed here, yet the constructor still turns legacyAvailable on
        // because the mode is SERVER.
        AlterSelectScreen screen = new AlterSelectScreen(Mode.SERVER, null, null, false, null, onChoose, onCancel);
        screen.serverName = serverName;
        return screen;
    }

    public static AlterSelectScreen forWorld(Path worldDir, boolean existingWorld, @Nullable String initialSelection,
                                             Consumer<AlterIdentity> onChoose, Runnable onCancel) {
        return new AlterSelectScreen(Mode.WORLD, null, worldDir, existingWorld, initialSelection, onChoose, onCancel);
    }

    /** Preferred-alter picker; returns to {@code parent} when done. */
    public static AlterSelectScreen forPreselect(Screen parent) {
        AlterProfile current = ClientState.preselected();
        Minecraft mc = Minecraft.getInstance();
        // The current preferred alter starts selected, and both callbacks simply go back to
        // parent; the choice itself is stored inside choose through ClientState.preselect.
        return new AlterSelectScreen(Mode.PRESELECT, parent, null, false, current == null ? null : current.id,
                identity -> mc.setScreen(parent), () -> mc.setScreen(parent));
    }

    /**
     * The directory holding the current account's per-alter playerdata in this world:
     * {@code <headmate data root>/<account uuid>}.
     */
    public static Path accountDir(Path worldDir) {
        // Yields the headmate data root resolved with the logged-in account's profile UUID as
        // text, so each account gets its own folder of alter folders.
        return AlterWorldStorage.dataRoot(worldDir).resolve(Minecraft.getInstance().getUser().getProfileId().toString());
    }

    /**
     * @return whether this account may have legacy data in the world: if the account folder exists,
     * whether it holds `_legacy/player.dat`; otherwise whether the world has a `level.dat`
     */
    public static boolean legacyAvailable(Path worldDir, boolean existingWorld) {
        // A world that is being created cannot already hold this account's data.
        if (!existingWorld) return false;
        Path account = accountDir(worldDir);
        // Once the account folder exists, only an explicit _legacy/player.dat counts as legacy
        // data.
        if (Files.isDirectory(account)) {
            return Files.exists(account.resolve("_legacy").resolve("player.dat"));
        }
        // With no account folder yet, any world that has a level.dat is treated as possibly
        // holding this account's data.
        return Files.exists(worldDir.resolve("level.dat"));
    }

    public static boolean hasDataIn(Path worldDir, AlterProfile profile) {
        // True only when accountDir/<alter id>/player.dat exists; details calls this for each row
        // in world mode.
        return Files.exists(accountDir(worldDir).resolve(profile.id).resolve("player.dat"));
    }

    private AlterSelectScreen(Mode mode, @Nullable Screen parent, @Nullable Path worldDir, boolean existingWorld,
                              @Nullable String initialSelection, Consumer<AlterIdentity> onChoose, Runnable onCancel) {
        super(Component.translatable(mode == Mode.PRESELECT ? "headmate.preselect.title" : "headmate.select.title"));
        this.mode = mode;
        this.parent = parent;
        this.worldDir = worldDir;
        this.existingWorld = existingWorld;
        this.selectedId = initialSelection;
        this.onChoose = onChoose;
        this.onCancel = onCancel;
        this.accountDir = worldDir == null ? null : accountDir(worldDir);
        // Servers always offer the legacy checkbox; singleplayer worlds only when legacy data may exist.
        this.legacyAvailable = mode == Mode.SERVER || (worldDir != null && legacyAvailable(worldDir, existingWorld));
    }

    @Override
    protected void init() {
        int cx = width / 2;
        // Space kept below the list is 80 pixels when the checkbox row is shown, otherwise 60;
        // with a screen height of 240 and the checkbox, the list gets 240 - 40 - 80 = 120 pixels.
        int bottom = legacyAvailable ? 80 : 60;
        list = new AlterListWidget(minecraft, width, height - 40 - bottom, 36,
                font, this::details, this::updateButtons, profile -> choose());
        list.setAlters(SystemStore.get().all(), selectedId);
        addRenderableWidget(list);

        if (legacyAvailable) {
            boolean server = mode == Mode.SERVER;
            addRenderableWidget(Checkbox.builder(Component.translatable(server
                            ? "headmate.select.inherit_server" : "headmate.select.inherit"), font)
                    .pos(cx - 154, height - 78)
                    .maxWidth(308)
                    .selected(inheritLegacy)
                    .tooltip(Tooltip.create(Component.translatable(server
                            ? "headmate.select.inherit_server.tooltip" : "headmate.select.inherit.tooltip")))
                    .onValueChange((box, value) -> inheritLegacy = value)
                    .build());
        }

        chooseButton = addRenderableWidget(Button.builder(
                Component.translatable(mode == Mode.PRESELECT ? "headmate.preselect.choose" : "headmate.select.enter"),
                b -> choose()).bounds(cx - 154, height - 52, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("headmate.system.open"),
                b -> minecraft.setScreen(SystemScreen.open(this))).bounds(cx + 4, height - 52, 150, 20).build());

        if (mode != Mode.PRESELECT) {
            // The action repeats the minor and contacts-note check, so the contacts screen opens
            // only for a selected minor that has a note, matching the rule updateButtons uses.
            contactsButton = addRenderableWidget(Button.builder(Component.translatable("headmate.contacts.button"), b -> {
                AlterProfile profile = list == null ? null : list.selectedProfile();
                if (profile != null && profile.minor && profile.hasContactsNote()) {
                    minecraft.setScreen(new ContactsScreen(this, profile));
                }
            }).bounds(cx - 154, height - 28, 150, 20).build());
            addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> onClose())
                    .bounds(cx + 4, height - 28, 150, 20).build());
        } else {
            Button clear = addRenderableWidget(Button.builder(Component.translatable("headmate.preselect.clear"), b -> {
                // Clearing the preference and then closing runs onCancel, which in this mode
                // returns to the parent screen.
                ClientState.preselect(null);
                onClose();
            }).bounds(cx - 154, height - 28, 150, 20).build());
            // Worked out once per init, so it reflects whether a preferred alter existed when the
            // layout was built.
            clear.active = ClientState.preselected() != null;
            addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                    .bounds(cx + 4, height - 28, 150, 20).build());
        }
        // Syncs the button states with the selection the list was just given.
        updateButtons();
    }

    /**
     * Row text is locked or unlocked, then in world mode whether this alter already has data here,
     * then a fronting marker if the alter is the preferred one; the parts are joined by middle
     * dots.
     */
    private Component details(AlterProfile profile) {
        MutableComponent text = Component.translatable(profile.hasPasscode() ? "headmate.entry.locked"
                : "headmate.entry.unlocked");
        if (worldDir != null) {
            text.append(" \u00b7 ").append(Component.translatable(hasDataIn(worldDir, profile)
                    ? "headmate.entry.has_data" : "headmate.entry.no_data"));
        }
        AlterProfile preselected = ClientState.preselected();
        if (preselected != null && preselected.id.equals(profile.id)) {
            text.append(" \u00b7 ").append(Component.translatable("headmate.entry.fronting"));
        }
        return text;
    }

    private void updateButtons() {
        AlterProfile profile = list == null ? null : list.selectedProfile();
        selectedId = profile == null ? null : profile.id;
        if (chooseButton != null) chooseButton.active = profile != null;
        if (contactsButton != null) contactsButton.active = profile != null && profile.minor && profile.hasContactsNote();
    }

    private void choose() {
        AlterProfile profile = list == null ? null : list.selectedProfile();
        if (profile == null) return;
        // Auth.asAlter runs the block at once when the alter has no passcode or is already
        // authenticated; otherwise it runs after the passcode screen.
        Auth.asAlter(this, profile, "headmate.passcode.enter_title", () -> {
            if (mode == Mode.PRESELECT) {
                ClientState.preselect(profile);
                // A preferred alter never claims legacy data.
                onChoose.accept(profile.toIdentity(false));
                return;
            }
            // Server mode uses the checkbox as is; in world mode, a ticked box with an alter who
            // already has player.dat gives false, so that alter keeps its own data.
            boolean claim = mode == Mode.SERVER
                    ? inheritLegacy
                    : legacyAvailable && inheritLegacy && worldDir != null && !hasDataIn(worldDir, profile);
            onChoose.accept(profile.toIdentity(claim));
        });
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter does nothing when nothing is selected.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && list != null && list.selectedProfile() != null) {
            // Enter and keypad Enter both choose the selected alter; other keys, including Escape,
            // fall through to the default handling.
            choose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        SystemStore system = SystemStore.get();
        // A named system gives "<name> — <title>"; otherwise the title is shown alone with its
        // first letter in upper case.
        Component header = system.exists() && !system.name().isBlank()
                ? Component.literal(system.name() + " \u2014 ").append(title)
                : Component.literal(capitalize(title.getString()));
        graphics.drawCenteredString(font, header, cx, 10, 0xFFFFFF);

        // World mode shows the world folder's name, with different wording for a new world and an
        // existing one.
        Component subtitle = mode == Mode.PRESELECT ? Component.translatable("headmate.preselect.subtitle")
                : mode == Mode.SERVER ? Component.translatable("headmate.select.server", serverName)
                : Component.translatable(existingWorld ? "headmate.select.world" : "headmate.select.new_world",
                        worldDir.getFileName().toString());
        graphics.drawCenteredString(font, subtitle, cx, 22, 0xA0A0A0);

        if (list != null && list.isEmpty()) {
            // The empty-list note names a missing system separately from a system with no alters,
            // and it is drawn about halfway down the list area.
            graphics.drawCenteredString(font, Component.translatable(system.exists()
                    ? "headmate.select.empty" : "headmate.select.no_system"), cx, 36 + (height - 116) / 2, 0xA0A0A0);
        }
    }

    private static String capitalize(String text) {
        // Only the first character is upper-cased, using Locale.ROOT so the result does not depend
        // on the user's locale; an empty string is returned unchanged.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    @Override
    public void onClose() {
        // Escape, Cancel, Done and Clear all end up here, so onCancel is the single exit path
        // besides a successful choice.
        onCancel.run();
    }
}
