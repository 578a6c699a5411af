/*
 * Stops a minor alter from joining a server that is not on their allowed list, until an adult
 * steps in. Both ways forward go through Auth.asAdult, which uses the current adult session or
 * asks which adult first. "Allow once" just runs proceed; "add" stores the normalized address on
 * the minor's profile, saves it and then runs proceed. Back returns to parent without running
 * proceed.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.Protection;
import es.talsaren.headmate.client.SystemStore;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class BlockedServerScreen extends Screen {
    private final Screen parent;
    private final AlterProfile minor;
    private final String address;
    private final Runnable proceed;

    /**
     * Stays empty until init builds it, so nothing is drawn before layout.
     */
    private MultiLineLabel message = MultiLineLabel.EMPTY;

    public BlockedServerScreen(Screen parent, AlterProfile minor, String address, Runnable proceed) {
        super(Component.translatable("headmate.blocked.title"));
        this.parent = parent;
        this.minor = minor;
        this.address = address;
        this.proceed = proceed;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int y = height / 2;

        // The message names the minor in their own color and shows the normalized address, wrapped
        // at 300 pixels.
        message = MultiLineLabel.create(font, Component.translatable("headmate.blocked.message",
                Component.literal(minor.name).withColor(minor.color),
                Protection.normalizeAddress(address)),
                300);

        addRenderableWidget(Button.builder(Component.translatable("headmate.blocked.allow_once"),
                b -> Auth.asAdult(this, adult -> proceed.run()))
                .bounds(cx - 154, y + 10, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("headmate.blocked.add"),
                b -> Auth.asAdult(this, adult -> {
                    // The normalized form is stored so it matches the form shown in the message;
                    // upsert saves the profile before proceed runs.
                    minor.allowedServers().add(Protection.normalizeAddress(address));
                    SystemStore.get().upsert(minor);
                    proceed.run();
                }))
                .bounds(cx + 4, y + 10, 150, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose())
                .bounds(cx - 75, y + 36, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        graphics.drawCenteredString(font, title, cx, height / 2 - 60, 0xFFFF55);
        message.renderCentered(graphics, cx, height / 2 - 40);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
