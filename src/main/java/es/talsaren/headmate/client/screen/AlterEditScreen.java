/*
 * Edits one alter profile across two tabs that share the same field state: a new profile when
 * existing is null, otherwise an existing one. Every widget writes back into this screen's fields
 * through responders, so rebuildWidgets can recreate the layout from those fields without losing
 * input. It is called on tab switches, status changes and save errors. A skin from a file, a drop
 * or a username download goes through importBytes, which validates it, sets pendingSkin and marks
 * the action REPLACE; nothing reaches disk until save. save validates, writes or deletes the skin
 * file, copies the fields onto the profile, applies passcode changes, clears the preview and hands
 * the profile to onSaved.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.HeadMate;
import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.AlterSkins;
import es.talsaren.headmate.client.ClientPaths;
import es.talsaren.headmate.client.MojangSkins;
import es.talsaren.headmate.client.Passcodes;
import es.talsaren.headmate.client.SkinImages;
import es.talsaren.headmate.client.SystemStore;
import es.talsaren.headmate.core.AlterIdentity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Editor for an alter (create/edit) in two tabs:
 *
 * <ul>
 *   <li><b>Details:</b> name, pronouns, color, and passcode.</li>
 *   <li><b>Looks:</b> custom skin — drag and drop a PNG file into the window, choose a file, or
 *       download one from a Minecraft username — plus cape and model (classic/slim).</li>
 * </ul>
 *
 * <p>Dropping files on the window switches to the <i>Looks</i> tab (see {@link #onFilesDrop(List)}).
 *
 * <p>A chosen or downloaded skin is only written to disk when the whole editor is saved.
 */
public final class AlterEditScreen extends Screen {

    /** RRGGBB, with an optional leading #. */
    private static final Pattern HEX = Pattern.compile("#?([0-9a-fA-F]{6})");

    /** The chat colors — what Minecraft itself offers. */
    private static final int[] PALETTE = paletteFromChatColors();

    /**
     * Y of the first label row on both tabs; the widgets are offset from it. For example, the name
     * box sits at TOP + 11 = 61 and the swatch row at TOP + 112 = 162.
     */
    private static final int TOP = 50;

    /** What to do with the PNG of the alter when saving. */
    private enum SkinAction { KEEP, REPLACE, REMOVE }

    /**
     * Screen restored by onClose.
     */
    private final Screen parent;
    /**
     * Null means a new alter. It decides the title, the starting values, whether the
     * remove-passcode checkbox appears and whether save creates a profile or mutates this one.
     */
    private final @Nullable AlterProfile existing;
    /**
     * Receives the profile once save succeeds; save itself never calls setScreen, so any closing
     * is left to this callback.
     */
    private final Consumer<AlterProfile> onSaved;

    /**
     * Read by init and render, so it must be followed by a rebuild (switchPage, setStatus or fail)
     * to take effect.
     */
    private int page;   // 0 = Details, 1 = Looks

    // Datos
    private String name;
    /**
     * Edited values are held in fields rather than read from widgets, because every rebuildWidgets
     * discards the widgets and init refills them from here.
     */
    private String pronouns;
    private int color;
    /**
     * Raw text of the hex box, kept even when it is not valid hex, so a half-typed value survives
     * a rebuild while color keeps the last valid value.
     */
    private String hexText;
    /**
     * Both start empty. At save, an empty passcode leaves the stored passcode as it is unless
     * removePasscode is set.
     */
    private String passcode = "";
    private String passcodeRepeat = "";
    private boolean removePasscode;
    private boolean slim;
    private boolean hideCape;

    // Skin
    private SkinAction skinAction = SkinAction.KEEP;
    /** PNG chosen by file or downloaded, but not yet saved to disk. */
    private byte @Nullable [] pendingSkin;
    /** What the player preview is showing — the chosen skin, before saving. */
    private @Nullable ResourceLocation previewTexture;
    /**
     * Typed download name, kept across rebuilds; it is trimmed only when download runs.
     */
    private String username = "";
    /**
     * True while a download is in flight; initLooks disables the download button while it is set.
     */
    private boolean fetching;
    /**
     * Message under the download row on the Looks tab; statusIsError picks red (0xFF5555) or green
     * (0x55FF55).
     */
    private @Nullable Component status;
    private boolean statusIsError;

    /**
     * Set by fail and drawn at y = 200 on whichever tab is shown.
     */
    private @Nullable Component error;            // error al guardar

    /**
     * Kept so a swatch click can rewrite the hex text; it is null until the Details tab has been
     * built once.
     */
    private @Nullable EditBox hexBox;
    /**
     * Rewrapped to 110 px each time the Looks tab is built, since it needs the font.
     */
    private MultiLineLabel dropHint = MultiLineLabel.EMPTY;

    /**
     * Starts from the existing alter's values or from defaults. A new alter gets 0x55FFFF, shown
     * as "#55FFFF", and null pronouns become an empty string.
     */
    public AlterEditScreen(Screen parent, @Nullable AlterProfile existing, Consumer<AlterProfile> onSaved) {
        super(Component.translatable(existing == null ? "headmate.edit.title_new" : "headmate.edit.title_edit"));
        this.parent = parent;
        this.existing = existing;
        this.onSaved = onSaved;
        this.name = existing == null ? "" : existing.name;
        this.pronouns = existing == null || existing.pronouns == null ? "" : existing.pronouns;
        this.color = existing == null ? 0x55FFFF : existing.color;
        this.hexText = formatHex(this.color);
        this.slim = existing != null && existing.slimModel;
        this.hideCape = existing != null && existing.hideCape;
    }

    /** The action row goes at the bottom, but never above y = 214. */
    private int buttonsY() {
        // Example: a height of 240 gives max(214, 212) = 214; a height of 300 gives 272.
        return Math.max(214, this.height - 28);
    }

    @Override
    protected void init() {
        int cx = this.width / 2;

        // Tab selector
        Button details = this.addRenderableWidget(Button.builder(
                        Component.translatable("headmate.edit.tab.details"), b -> this.switchPage(0))
                .bounds(cx - 102, 20, 100, 20).build());
        Button looks = this.addRenderableWidget(Button.builder(
                        Component.translatable("headmate.edit.tab.looks"), b -> this.switchPage(1))
                .bounds(cx + 2, 20, 100, 20).build());
        // The current tab's button is disabled so it reads as selected, and clicking it again
        // cannot trigger a rebuild.
        details.active = this.page != 0;
        looks.active = this.page != 1;

        if (this.page == 0) {
            this.initDetails(cx);
        } else {
            this.initLooks(cx);
        }

        // Done and Cancel are added after the tab widgets and are shared by both tabs.
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> this.save())
                .bounds(cx - 102, this.buttonsY(), 100, 20).build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_CANCEL, b -> this.onClose())
                .bounds(cx + 2, this.buttonsY(), 100, 20).build());
    }

    /**
     * rebuildWidgets runs init again with the new page; all edits persist because they live in
     * fields.
     */
    private void switchPage(int newPage) {
        this.page = newPage;
        this.rebuildWidgets();
    }

    // =========================================================================
    //  Details tab
    // =========================================================================

    private void initDetails(int cx) {
        // Two 150 px columns: left spans cx - 160 to cx - 10, right spans cx + 10 to cx + 160.
        int left = cx - 160;
        int right = cx + 10;

        EditBox nameBox = new EditBox(this.font, left, TOP + 11, 150, 20,
                Component.translatable("headmate.edit.name"));
        nameBox.setMaxLength(AlterIdentity.MAX_TEXT);
        nameBox.setValue(this.name);
        nameBox.setResponder(v -> this.name = v);
        this.addRenderableWidget(nameBox);
        this.setInitialFocus(nameBox);

        EditBox pronounsBox = new EditBox(this.font, left, TOP + 48, 150, 20,
                Component.translatable("headmate.edit.pronouns"));
        pronounsBox.setMaxLength(AlterIdentity.MAX_TEXT);
        pronounsBox.setValue(this.pronouns);
        pronounsBox.setHint(Component.translatable("headmate.edit.pronouns_hint").withStyle(ChatFormatting.DARK_GRAY));
        pronounsBox.setResponder(v -> this.pronouns = v);
        this.addRenderableWidget(pronounsBox);

        // Color: hex + chat colors
        this.hexBox = new EditBox(this.font, left, TOP + 85, 70, 20,
                Component.translatable("headmate.edit.color"));
        // Seven characters fit a leading # plus six hex digits.
        this.hexBox.setMaxLength(7);
        this.hexBox.setValue(this.hexText);
        // hexText follows every keystroke, but color changes only on a full match of the trimmed
        // text. For example, "#1a2B3c" sets 0x1A2B3C, while "12ab" leaves color unchanged.
        this.hexBox.setResponder(v -> {
            this.hexText = v;
            Matcher match = HEX.matcher(v.trim());
            if (match.matches()) {
                this.color = Integer.parseInt(match.group(1), 16);
            }
        });
        this.addRenderableWidget(this.hexBox);

        // Swatches are 15 px wide on a 19 px stride, so the row is n * 19 - 4 wide and centred.
        // With 16 colors that is 300 px, starting at cx - 150.
        int swatchStart = cx - (PALETTE.length * 19 - 4) / 2;
        for (int i = 0; i < PALETTE.length; i++) {
            // Each swatch gets a supplier of the current color and a pick callback that updates
            // color, hexText and the hex box together.
            this.addRenderableWidget(new ColorSwatchButton(swatchStart + i * 19, TOP + 112, 15,
                    PALETTE[i], () -> this.color, picked -> {
                this.color = picked;
                this.hexText = formatHex(picked);
                if (this.hexBox != null) {
                    this.hexBox.setValue(this.hexText);
                }
            }));
        }

        // Passcode (right column)
        boolean hadPasscode = this.existing != null && this.existing.hasPasscode();
        // Passcode boxes are refilled from the fields, so typed passcodes survive tab switches
        // until save clears them.
        EditBox passBox = Widgets.passwordBox(this.font, right, TOP + 11, 150,
                Component.translatable("headmate.edit.passcode"));
        passBox.setValue(this.passcode);
        passBox.setResponder(v -> this.passcode = v);
        this.addRenderableWidget(passBox);

        EditBox repeatBox = Widgets.passwordBox(this.font, right, TOP + 48, 150,
                Component.translatable("headmate.edit.passcode_repeat"));
        repeatBox.setValue(this.passcodeRepeat);
        repeatBox.setResponder(v -> this.passcodeRepeat = v);
        this.addRenderableWidget(repeatBox);

        // The remove option only applies to an existing alter that already has a passcode.
        if (hadPasscode) {
            this.addRenderableWidget(Checkbox.builder(
                            Component.translatable("headmate.edit.remove_passcode"), this.font)
                    .pos(right, TOP + 76).maxWidth(150).selected(this.removePasscode)
                    .onValueChange((checkbox, value) -> this.removePasscode = value)
                    .build());
        }
    }

    // =========================================================================
    //  Looks tab (skin)
    // =========================================================================

    private void initLooks(int cx) {
        // The face preview sits in the left column at cx - 160; the 200 px wide controls start at
        // cx - 40.
        int right = cx - 40;

        this.dropHint = MultiLineLabel.create(this.font,
                Component.translatable("headmate.skin.drop_hint"), 110);

        this.addRenderableWidget(Button.builder(Component.translatable("headmate.skin.choose_file"),
                        b -> this.chooseFile())
                .bounds(right, TOP, 98, 20).build());
        // Marks the skin for deletion at save, drops any pending bytes and clears the preview; the
        // rebuild then disables this button through hasSkinAfterSave.
        Button remove = this.addRenderableWidget(Button.builder(Component.translatable("headmate.skin.remove"), b -> {
                    this.skinAction = SkinAction.REMOVE;
                    this.pendingSkin = null;
                    this.previewTexture = AlterSkins.setPreview(null);
                    this.status = Component.translatable("headmate.skin.status.removed");
                    this.statusIsError = false;
                    this.rebuildWidgets();
                })
                .bounds(right + 102, TOP, 98, 20).build());
        // Removing makes sense only when the alter would otherwise end up with a skin of its own.
        remove.active = this.hasSkinAfterSave();

        // Descargar por nombre de Minecraft
        EditBox userBox = new EditBox(this.font, right, TOP + 39, 130, 20,
                Component.translatable("headmate.skin.username"));
        // Sixteen characters is the longest Minecraft username.
        userBox.setMaxLength(16);
        userBox.setValue(this.username);
        userBox.setHint(Component.translatable("headmate.skin.username_hint").withStyle(ChatFormatting.DARK_GRAY));
        userBox.setResponder(v -> this.username = v);
        this.addRenderableWidget(userBox);

        Button download = this.addRenderableWidget(Button.builder(
                        Component.translatable("headmate.skin.download"), b -> this.download())
                .bounds(right + 134, TOP + 39, 66, 20).build());
        // Prevents a second request while one is running; fetching is cleared in the completion
        // callback.
        download.active = !this.fetching;

        // Modelo y capa
        this.addRenderableWidget(CycleButton.<Boolean>builder(slim -> Component.translatable(
                                slim ? "headmate.skin.model.slim" : "headmate.skin.model.classic"))
                .withValues(false, true)
                .withInitialValue(this.slim)
                .create(right, TOP + 77, 200, 20, Component.translatable("headmate.skin.model"),
                        (button, slim) -> this.slim = slim));

        // In this button's value, true means no cape and false means the account's cape, matching
        // hideCape.
        this.addRenderableWidget(CycleButton.<Boolean>builder(hide -> Component.translatable(
                                hide ? "headmate.skin.cape.none" : "headmate.skin.cape.account"))
                .withValues(false, true)
                .withInitialValue(this.hideCape)
                .create(right, TOP + 101, 200, 20, Component.translatable("headmate.skin.cape"),
                        (button, hide) -> this.hideCape = hide));
    }

    /** Whether the alter will have a skin of its own after saving. */
    private boolean hasSkinAfterSave() {
        // Derives the outcome from the pending action: KEEP depends on the existing alter's own
        // skin (a new alter has none), REPLACE always yields one and REMOVE never does.
        return switch (this.skinAction) {
            case KEEP -> this.existing != null && AlterSkins.hasOwnSkin(this.existing);
            case REPLACE -> true;
            case REMOVE -> false;
        };
    }

    /** The texture that the preview shows — what the player will see. */
    private ResourceLocation shownTexture() {
        // Precedence: a pending replacement's preview, then the existing alter's face for KEEP,
        // and otherwise the account skin, which covers REMOVE and a new alter with nothing chosen.
        if (this.skinAction == SkinAction.REPLACE && this.previewTexture != null) {
            return this.previewTexture;
        }
        if (this.skinAction == SkinAction.KEEP && this.existing != null) {
            return AlterSkins.faceTexture(this.existing);
        }
        return AlterSkins.accountSkin().texture();
    }

    // -------------------------------------------------------------------------
    // Cargar una skin: archivo
    // -------------------------------------------------------------------------

    private void chooseFile() {
        // The result is a path, null, or the FAILED sentinel, which is compared by identity.
        Path file = FileDialogs.open(Component.translatable("headmate.skin.choose_file").getString(),
                "*.png", "PNG");
        if (file == FileDialogs.FAILED) {
            this.setStatus(Component.translatable("headmate.skin.error.dialog"), true);
            return;
        }
        // Null means the dialog closed without a choice, so the status is left untouched.
        if (file != null) {
            this.importFile(file);
        }
    }

    /**
     * Takes the first path whose file name ends in .png in any case; for ["a.txt", "B.PNG",
     * "c.png"] it imports B.PNG. page is set before importing so that the rebuild done by
     * setStatus builds the Looks tab.
     */
    @Override
    public void onFilesDrop(List<Path> paths) {
        // Se usa el primer PNG; si no hay ninguno, se muestra el aviso.
        for (Path candidate : paths) {
            if (candidate.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".png")) {
                this.page = 1;
                this.importFile(candidate);
                return;
            }
        }
        // With no PNG among the drops, the Looks tab is still shown, carrying the error.
        this.page = 1;
        this.setStatus(Component.translatable("headmate.skin.error.not_png"), true);
    }

    /**
     * A read failure only sets an error status, so any previously pending skin and the current
     * action stay as they were.
     */
    private void importFile(Path file) {
        try {
            this.importBytes(Files.readAllBytes(file), null);
        } catch (IOException e) {
            this.setStatus(Component.translatable("headmate.skin.error.read"), true);
        }
    }

    /**
     * Accept the PNG internally: validate the format, preview it, and mark it as pending.
     * Not saved to disk until the entire editor is saved (see {@link #save()}).
     *
     * @param slimHint if the source knows the model (for example, the username), change to it.
     */
    private void importBytes(byte[] png, @Nullable Boolean slimHint) {
        // On either failure the method returns before touching pendingSkin, skinAction or the
        // preview. A size error reports the image's width and height; any other IOException is
        // reported as not a PNG.
        try {
            SkinImages.validate(png);
        } catch (SkinImages.InvalidSkinException e) {
            this.setStatus(Component.translatable("headmate.skin.error.size", e.width, e.height), true);
            return;
        } catch (IOException e) {
            this.setStatus(Component.translatable("headmate.skin.error.not_png"), true);
            return;
        }

        // The bytes are kept as accepted; save writes exactly these bytes.
        this.pendingSkin = png;
        this.skinAction = SkinAction.REPLACE;
        this.previewTexture = AlterSkins.setPreview(png);
        // Files pass null, so the model the user chose stays; a download passes the account's
        // model.
        if (slimHint != null) {
            this.slim = slimHint;
        }
        this.setStatus(Component.translatable("headmate.skin.status.loaded"), false);
    }

    // -------------------------------------------------------------------------
    // Cargar una skin: descarga por nombre de Minecraft
    // -------------------------------------------------------------------------

    private void download() {
        // Checked before any network call, so an invalid name only sets an error status.
        String user = this.username.trim();
        if (!MojangSkins.isValidUsername(user)) {
            this.setStatus(Component.translatable("headmate.skin.error.bad_name"), true);
            return;
        }

        // setStatus rebuilds right after this, so the download button comes back disabled.
        this.fetching = true;
        this.setStatus(Component.translatable("headmate.skin.status.downloading"), false);

        // The completion may run on another thread; minecraft.execute moves the handling onto the
        // client thread before any screen state is touched.
        MojangSkins.fetch(user).whenComplete((result, failure) ->
                this.minecraft.execute(() -> {
                    this.fetching = false;
                    if (failure != null) {
                        // Unwraps the CompletionException from the future so the real cause can be
                        // classified.
                        Throwable cause = failure instanceof CompletionException && failure.getCause() != null
                                ? failure.getCause() : failure;
                        // A LookupException carries its own translation key and is not logged;
                        // anything else is shown as a network error and logged with its cause.
                        String key = cause instanceof MojangSkins.LookupException le
                                ? le.translationKey : "headmate.skin.error.network";
                        if (!(cause instanceof MojangSkins.LookupException)) {
                            HeadMate.LOGGER.warn("Fallo descargando la skin de {}", user, cause);
                        }
                        this.setStatus(Component.translatable(key), true);
                        return;
                    }
                    // A successful download goes through the same validation and pending path as a
                    // dropped or chosen file.
                    this.importBytes(result.png(), result.slim());
                }));
    }

    /**
     * Rebuilds so the status line and the button states match the new state.
     */
    private void setStatus(Component message, boolean isError) {
        this.status = message;
        this.statusIsError = isError;
        this.rebuildWidgets();
    }

    // =========================================================================
    //  Guardar
    // =========================================================================

    private void save() {
        // Checks run in order (empty name, name taken, passcode mismatch), and each failure
        // returns before anything is written.
        String trimmed = this.name.trim();
        if (trimmed.isEmpty()) {
            this.fail("headmate.edit.error.name_empty");
            return;
        }
        // The existing alter's id is passed along, or null for a new alter.
        if (SystemStore.get().nameTaken(trimmed, this.existing == null ? null : this.existing.id)) {
            this.fail("headmate.edit.error.name_taken");
            return;
        }
        // The mismatch check is skipped when removing the passcode; two empty boxes pass it.
        if (!this.removePasscode && !this.passcode.equals(this.passcodeRepeat)) {
            this.fail("headmate.edit.error.passcode_mismatch");
            return;
        }

        // A new profile is created here, before the skin write, because its id names the skin
        // file.
        AlterProfile profile = this.existing != null ? this.existing : AlterProfile.create(trimmed, this.color);
        Path skinFile = ClientPaths.alterSkin(profile.id);

        // La skin (archivo del alter) se guarda antes que el perfil: si falla, se avisa en la
        // pestaña Looks sin haber tocado el perfil todavía. Se guarda en bruto, justo como se
        // aceptó (ya validada).
        try {
            // REPLACE writes the pending bytes and creates parent directories as needed, REMOVE
            // deletes the file if present, and KEEP leaves the disk alone.
            if (this.skinAction == SkinAction.REPLACE && this.pendingSkin != null) {
                Files.createDirectories(skinFile.getParent());
                Files.write(skinFile, this.pendingSkin);
            } else if (this.skinAction == SkinAction.REMOVE) {
                Files.deleteIfExists(skinFile);
            }
        } catch (IOException e) {
            HeadMate.LOGGER.error("No se pudo guardar la skin", e);
            // Showing Looks after a write failure keeps the error beside the skin controls; the
            // profile fields are still unchanged at this point.
            this.page = 1;
            this.fail("headmate.skin.error.write");
            return;
        }

        profile.name = trimmed;
        // Blank pronouns are stored as null rather than as an empty string.
        profile.pronouns = this.pronouns.trim().isEmpty() ? null : this.pronouns.trim();
        // Keeps only the 24 RGB bits; for example, 0xFF123456 would be stored as 0x123456.
        profile.color = this.color & 0xFFFFFF;
        profile.slimModel = this.slim;
        profile.hideCape = this.hideCape;

        // Removal wins over a typed passcode; a non-empty passcode replaces the old one; an empty
        // one leaves it unchanged.
        if (this.removePasscode) {
            Passcodes.clear(profile);
        } else if (!this.passcode.isEmpty()) {
            Passcodes.set(profile, this.passcode);
        }
        // Clears the typed passcodes from this screen's fields once they have been applied.
        this.passcode = "";
        this.passcodeRepeat = "";

        // El recurso temporal del preview ya cumplió su función.
        AlterSkins.setPreview(null);

        // Hand the saved profile back to the caller.
        this.onSaved.accept(profile);
    }

    /**
     * The rebuild after setting the message makes the current tab redraw; render draws the
     * message.
     */
    private void fail(String key) {
        this.error = Component.translatable(key);
        this.rebuildWidgets();
    }

    // =========================================================================
    //  Pintura
    // =========================================================================

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Widgets are drawn by super.render first, so the labels below appear on top of them.
        super.render(g, mouseX, mouseY, partialTick);
        int cx = this.width / 2;
        g.drawCenteredString(this.font, this.title, cx, 6, 0xFFFFFF);

        if (this.page == 0) {
            this.renderDetails(g, cx);
        } else {
            this.renderLooks(g, cx);
        }

        // y = 200 stays clear of the action row, which never starts above 214.
        if (this.error != null) {
            g.drawCenteredString(this.font, this.error, cx, 200, 0xFF5555);
        }
    }

    private void renderDetails(GuiGraphics g, int cx) {
        int left = cx - 160;
        int right = cx + 10;
        boolean hadPasscode = this.existing != null && this.existing.hasPasscode();

        g.drawString(this.font, Component.translatable("headmate.edit.name"), left, TOP, 0xA0A0A0);
        g.drawString(this.font, Component.translatable("headmate.edit.pronouns"), left, TOP + 37, 0xA0A0A0);
        g.drawString(this.font, Component.translatable("headmate.edit.color"), left, TOP + 74, 0xA0A0A0);
        // Colour sample to the right of the 70 px hex box; alpha is forced opaque because color
        // holds only RGB.
        g.fill(left + 76, TOP + 85, left + 150, TOP + 105, 0xFF000000 | this.color);

        // For an alter that already has a passcode, the label says the box changes it.
        g.drawString(this.font, Component.translatable(hadPasscode ? "headmate.edit.passcode_change" : "headmate.edit.passcode"),
                right, TOP, 0xA0A0A0);
        g.drawString(this.font, Component.translatable("headmate.edit.passcode_repeat"), right, TOP + 37, 0xA0A0A0);

        // Preview of a chat message
        String shown = this.name.isBlank() ? "?" : this.name.trim();
        // Uses the vanilla chat.type.text pattern, so it reads like a real chat line in the
        // alter's color; a blank name shows as "?".
        Component preview = Component.translatable("chat.type.text",
                Component.literal(shown).withColor(this.color),
                Component.translatable("headmate.edit.preview_message").withColor(this.color));
        g.drawCenteredString(this.font, preview, cx, 186, 0xFFFFFF);
    }

    private void renderLooks(GuiGraphics g, int cx) {
        int left = cx - 160;
        int right = cx - 40;
        int rowY = TOP;

        // Fondo del color
        g.fill(left - 2, rowY - 2, left + 50, rowY + 50, 0xFF000000 | this.color);
        // 48 px face drawn over a 52 px square of the alter's color, leaving a 2 px colored
        // border.
        PlayerFaceRenderer.draw(g, this.shownTexture(), left, rowY, 48,
                true, false, 0xFFFFFFFF);

        // De dónde sale la skin que el jugador verá
        String sourceKey = switch (this.skinAction) {
            // KEEP reads "own" only when the existing alter has a skin file; REMOVE and a new
            // alter without a skin both fall back to the account skin.
            case KEEP -> this.hasSkinAfterSave() ? "headmate.skin.source.own" : "headmate.skin.source.account";
            case REPLACE -> "headmate.skin.source.new";
            case REMOVE -> "headmate.skin.source.account";
        };
        g.drawString(this.font, Component.translatable(sourceKey), left, rowY + 56, 0xA0A0A0);
        this.dropHint.renderLeftAligned(g, left, TOP + 72, 10, 0x707070);

        g.drawString(this.font, Component.translatable("headmate.skin.from_account"), right, TOP + 28, 0xA0A0A0);

        if (this.status != null) {
            g.drawString(this.font, this.status, right, TOP + 64, this.statusIsError ? 0xFF5555 : 0x55FF55);
        }

        // The model note appears only when no alter skin will exist after saving.
        if (!this.hasSkinAfterSave()) {
            g.drawString(this.font, Component.translatable("headmate.skin.model_note"),
                    right, TOP + 125, 0x707070);
        }
    }

    /**
     * Cancelling discards the preview texture and any pending skin bytes without writing them to
     * disk.
     */
    @Override
    public void onClose() {
        // Liberar el borrador descartado: el recurso temporal ya no se verá nunca.
        AlterSkins.setPreview(null);
        this.minecraft.setScreen(this.parent);
    }

    // =========================================================================
    //  Utilidades
    // =========================================================================

    private static String formatHex(int rgb) {
        // Formats as # plus six uppercase hex digits, dropping the upper byte; 0x55FFFF gives
        // "#55FFFF" and 0xFF 0x00 0x12 0xAB packed as 0xFF0012AB gives "#0012AB".
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }

    /**
     * Walks ChatFormatting in declaration order, keeping only color formats whose color value is
     * non-null.
     */
    private static int[] paletteFromChatColors() {
        List<Integer> colors = new ArrayList<>();
        for (ChatFormatting formatting : ChatFormatting.values()) {
            if (formatting.isColor() && formatting.getColor() != null) {
                colors.add(formatting.getColor());
            }
        }
        return colors.stream().mapToInt(Integer::intValue).toArray();
    }
}
