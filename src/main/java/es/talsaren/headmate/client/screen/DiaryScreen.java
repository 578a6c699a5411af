/*
 * Builds a two-tab diary screen. Tab 0 shows the board's notes, with a box to write and publish a
 * new one, and tab 1 shows the logged sessions. Each tab switch, publish or delete calls
 * rebuildWidgets, which re-runs init. Init then turns the current BoardStore or HistoryStore
 * contents into FeedPanel items through boardItems or historyItems. The tab index and the unsent
 * draft live in fields, so they survive every rebuild and resize, and closing returns to the
 * parent screen.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.AlterSkins;
import es.talsaren.headmate.client.BoardStore;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.HistoryStore;
import es.talsaren.headmate.client.SystemStore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The system diary: the board of notes and the log of the last sessions.
 * Adults delete any note; minors only their own.
 */
public final class DiaryScreen extends Screen {

    /**
     * Screen to return to on close; it may be null, in which case onClose passes null to
     * setScreen.
     */
    @Nullable private final Screen parent;
    /**
     * 0 is the board tab and 1 the last-sessions tab; any other value also shows the sessions tab,
     * since init only tests for 0.
     */
    private int tab;
    /**
     * Text typed in the board's box, kept here so a rebuild refills the box instead of losing the
     * note.
     */
    private String draft = "";

    public DiaryScreen(@Nullable Screen parent) {
        super(Component.translatable("headmate.diary.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        var board = addRenderableWidget(Button.builder(Component.translatable("headmate.diary.tab.board"),
                        b -> switchTab(0))
                .bounds(cx - 102, 20, 100, 20).build());
        var last = addRenderableWidget(Button.builder(Component.translatable("headmate.diary.tab.last"),
                        b -> switchTab(1))
                .bounds(cx + 2, 20, 100, 20).build());
        // The button of the open tab is disabled, so only the other tab can be picked.
        board.active = tab != 0;
        last.active = tab != 1;

        // The panels share a 320-pixel column centred on the screen: on a 400-wide screen it runs
        // from x 40 to 360.
        int panelLeft = cx - 160;
        int panelWidth = 320;

        if (tab == 0) {
            // The box takes the column width minus 74, leaving a 4-pixel gap before the 70-wide
            // publish button.
            var input = new MultiLineEditBox(font, panelLeft, 46, panelWidth - 74, 36,
                    Component.translatable("headmate.diary.write_hint"),
                    Component.translatable("headmate.diary.write"));
            input.setCharacterLimit(BoardStore.MAX_NOTE);
            input.setValue(draft);
            // Every keystroke is copied into draft, which setValue above restores after a rebuild.
            input.setValueListener(value -> draft = value);
            addRenderableWidget(input);

            addRenderableWidget(Button.builder(Component.translatable("headmate.diary.publish"), b -> publish())
                    .bounds(panelLeft + panelWidth - 70, 46, 70, 36).build());

            // The feed fills from y 88 down to 32 pixels above the bottom, the strip where the
            // Done button sits at height - 26.
            addRenderableWidget(new FeedPanel(font, panelLeft, 88, panelWidth, height - 88 - 32,
                    boardItems(), Component.translatable("headmate.diary.board_empty")));
        } else {
            addRenderableWidget(new FeedPanel(font, panelLeft, 46, panelWidth, height - 46 - 32,
                    historyItems(), Component.translatable("headmate.diary.last_empty")));
        }

        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(cx - 75, height - 26, 150, 20).build());
    }

    /**
     * Only the field changes here; rebuildWidgets re-runs init, which reads tab to lay out the
     * chosen page.
     */
    private void switchTab(int newTab) {
        tab = newTab;
        rebuildWidgets();
    }

    private static ResourceLocation faceOf(@Nullable AlterProfile profile) {
        // Falls back to the account's own skin when the author or alter is no longer found in the
        // system store.
        return profile != null ? AlterSkins.faceTexture(profile) : AlterSkins.accountSkin().texture();
    }

    private List<FeedPanel.Item> boardItems() {
        var items = new ArrayList<FeedPanel.Item>();
        // Null when no alter is signed in; then canDelete is false for every note.
        AlterProfile me = ClientState.authenticated();
        for (BoardStore.Note note : BoardStore.get().all()) {
            // The author's current name and colour beat the ones stored with the note.
            AlterProfile author = SystemStore.get().byId(note.authorId);
            String name = author != null ? author.name : note.authorName;
            int color = author != null ? author.color : note.authorColor;
            // The header reads name · age, with '?' when neither the live profile nor the note has
            // a name.
            MutableComponent header = Component.literal(name == null ? "?" : name).withColor(color)
                    .append(Component.literal(" \u00b7 ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(TimeText.ago(note.createdAt).copy().withStyle(ChatFormatting.GRAY));

            // Adults erase freely; minors only their own.
            boolean canDelete = me != null && (me.id.equals(note.authorId) || !me.minor);
            // A post without a delete action gets no × button in the feed.
            Runnable delete = !canDelete ? null : () -> {
                BoardStore.get().remove(note);
                // Rebuilding rereads the store, so the removed note disappears from the list.
                rebuildWidgets();
            };
            items.add(new FeedPanel.Item(color, faceOf(author),
                    header, List.of(Component.literal(note.text)), delete));
        }
        return items;
    }

    /** Posts the draft as the alter picked through {@link Auth#asAnyAlter}. */
    private void publish() {
        // Surrounding whitespace is dropped; a blank draft publishes nothing and opens no picker.
        String text = draft.strip();
        if (text.isEmpty()) return;
        Auth.asAnyAlter(this, author -> {
            BoardStore.get().add(author, text);
            draft = "";
            // The picker replaced this screen, so the callback brings it back; the rebuild then
            // shows the new note and an empty box.
            minecraft.setScreen(this);
            rebuildWidgets();
        });
    }

    private List<FeedPanel.Item> historyItems() {
        var items = new ArrayList<FeedPanel.Item>();
        for (HistoryStore.Session session : HistoryStore.get().all()) {
            // As on the board, the alter's current name and colour win over the ones saved with
            // the session.
            AlterProfile alter = SystemStore.get().byId(session.alterId);
            String name = alter != null ? alter.name : session.alterName;
            int color = alter != null ? alter.color : session.alterColor;

            // Header: name · time since the session ended · how long it was played, from the span
            // between start and end.
            MutableComponent header = Component.literal(name).withColor(color)
                    .append(Component.literal(" \u00b7 ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(TimeText.ago(session.end).copy().withStyle(ChatFormatting.GRAY))
                    .append(Component.literal(" \u00b7 ").withStyle(ChatFormatting.DARK_GRAY))
                    .append(Component.translatable("headmate.diary.played_for",
                            TimeText.duration(session.end - session.start)).withStyle(ChatFormatting.GRAY));

            var lines = new ArrayList<Component>();
            Component place = Component.translatable(
                    session.server ? "headmate.diary.place_server" : "headmate.diary.place_world",
                    session.placeName);
            // With a known dimension the place line adds it and the x, y, z saved with the
            // session; otherwise only the world or server name shows.
            if (session.dimension != null) {
                lines.add(Component.translatable("headmate.diary.where",
                        place, dimensionName(session.dimension),
                        session.x, session.y, session.z).withStyle(ChatFormatting.GRAY));
            } else {
                lines.add(place.copy().withStyle(ChatFormatting.GRAY));
            }
            // A missing or blank exit note adds no line; a present one is stripped and wrapped in
            // curly quotes.
            if (session.exitNote != null && !session.exitNote.isBlank()) {
                lines.add(Component.literal("\u201c" + session.exitNote.strip() + "\u201d"));
            }
            // Sessions pass a null delete action, so the log cannot be edited from here.
            items.add(new FeedPanel.Item(color, faceOf(alter), header, lines, null));
        }
        return items;
    }

    /** The vanilla dimensions wear their translation; anything else, its own id. */
    private static Component dimensionName(String id) {
        return switch (id) {
            case "minecraft:overworld" -> Component.translatable("headmate.dimension.overworld");
            case "minecraft:the_nether" -> Component.translatable("headmate.dimension.nether");
            case "minecraft:the_end" -> Component.translatable("headmate.dimension.end");
            default -> Component.literal(id);
        };
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Draws the system's display name, a dash, then the screen title at y 6, above the tab
        // buttons at y 20.
        graphics.drawCenteredString(font,
                Component.literal(SystemStore.get().displayName() + " \u2014 ").append(title),
                width / 2, 6, 0xFFFFFF);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
