/*
 * Shows an alter's contacts note on a card framed in the alter's color, with the note's author and
 * date in the footer, and closes back to parent. Card height comes from the wrapped note's line
 * count; cardTop and the OK button's position both build on that height.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.SystemStore;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Read-only card showing an alter's personal-contacts note. */
public final class ContactsScreen extends Screen {
    private final @Nullable Screen parent;
    private final AlterProfile profile;
    private MultiLineLabel body = MultiLineLabel.EMPTY;

    public ContactsScreen(@Nullable Screen parent, AlterProfile profile) {
        super(Component.translatable("headmate.contacts.title"));
        this.parent = parent;
        this.profile = profile;
    }

    @Override
    protected void init() {
        // A null note is shown as empty text, wrapped at 280 pixels.
        body = MultiLineLabel.create(font, Component.literal(profile.contactsNote == null ? "" : profile.contactsNote), 280);
        // The OK button sits 8 pixels below the card but never closer than 28 pixels to the
        // screen's bottom edge.
        int bottom = Math.min(height - 28, cardTop() + cardHeight() + 8);
        addRenderableWidget(Button.builder(Component.translatable("headmate.contacts.ok"), b -> onClose())
                .bounds(width / 2 - 75, bottom, 150, 20).build());
    }

    private int cardHeight() {
        // A three-line note gives 52 + 3 × 10 = 82 pixels.
        return 52 + body.getLineCount() * 10; // decos + title + subtitle + gap + text + gap + footer
    }

    private int cardTop() {
        // Centers the card in the space above the 28-pixel button row, but never higher than y =
        // 10; a screen height of 240 with an 82-pixel card gives (240 - 82 - 28) / 2 = 65.
        return Math.max(10, (height - cardHeight() - 28) / 2);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int top = cardTop();
        int left = cx - 150;
        int right = cx + 150;
        graphics.fill(left - 2, top - 2, right + 2, top + cardHeight() + 2, 0xFF000000 | profile.color);
        graphics.fill(left, top, right, top + cardHeight(), 0xF0101018);

        graphics.drawCenteredString(font, title.copy().withColor(profile.color), cx, top + 8, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.translatable("headmate.contacts.for", profile.name), cx, top + 20, 0xA0A0A0);

        body.renderCentered(graphics, cx, top + 36);

        AlterProfile author = SystemStore.get().byId(profile.contactsAuthorId);
        // The author's current name is used if the author is still in the system, otherwise the
        // stored name; the footer is left out when both are null.
        String authorName = author != null ? author.name : profile.contactsAuthorName;
        if (authorName != null) {
            // A timestamp of zero or less gives an empty date string.
            String date = profile.contactsUpdatedAt > 0
                    ? DateFormat.getDateInstance(DateFormat.MEDIUM, gameLocale()).format(new Date(profile.contactsUpdatedAt))
                    : "";
            graphics.drawCenteredString(font,
                    Component.translatable("headmate.contacts.written_by", authorName, date),
                    cx, top + cardHeight() - 12, 0x909090);
        }
    }

    private Locale gameLocale() {
        // The game's language code uses an underscore, as in "en_us", so it is turned into "en-us"
        // before being parsed as a language tag.
        return Locale.forLanguageTag(minecraft.options.languageCode.replace('_', '-'));
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
