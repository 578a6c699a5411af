/*
 * Checks a typed passcode for one alter and runs onSuccess when Passcodes.verify accepts it. Wrong
 * tries are counted in two static maps keyed by the alter's id and shared by every instance.
 * Closing and reopening the screen therefore does not reset them. A success clears both entries
 * for that alter, and the OK button and Enter both go through submit.
 */
package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.Passcodes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Asks for an alter's passcode before running an action. From the third
 * mistake on, further tries are locked out for a growing delay. The counters
 * are kept per alter in memory while the game runs.
 */
public final class PasscodeScreen extends Screen {

    /**
     * Wrong tries per alter id since that alter's last success.
     */
    private static final Map<String, Integer> FAILURES = new HashMap<>();
    /**
     * Epoch milliseconds before which that alter's tries are refused.
     */
    private static final Map<String, Long> LOCKED_UNTIL = new HashMap<>();

    private final Screen parent;
    private final AlterProfile profile;
    private final Runnable onSuccess;

    @Nullable private EditBox input;
    @Nullable private Component error;
    /**
     * Mirrors the box so a rebuild refills it; cleared after every checked try.
     */
    private String typed = "";

    public PasscodeScreen(Screen parent, AlterProfile profile, Component title, Runnable onSuccess) {
        super(title);
        this.parent = parent;
        this.profile = profile;
        this.onSuccess = onSuccess;
    }

    @Override
    protected void init() {
        int cx = width / 2;
        int y = height / 2 - 20;

        input = Widgets.passwordBox(font, cx - 100, y, 200, title);
        input.setValue(typed);
        input.setResponder(value -> typed = value);
        addRenderableWidget(input);
        setInitialFocus(input);

        addRenderableWidget(Button.builder(CommonComponents.GUI_OK, b -> submit())
                .bounds(cx - 102, y + 34, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose())
                .bounds(cx + 2, y + 34, 100, 20).build());
    }

    private void submit() {
        long now = System.currentTimeMillis();
        long lockedUntil = LOCKED_UNTIL.getOrDefault(profile.id, 0L);
        // While locked the text is not checked and stays in the box; the wait rounds up to whole
        // seconds, so 4,001 ms left shows as 5.
        if (now < lockedUntil) {
            error = Component.translatable("headmate.passcode.locked",
                    (lockedUntil - now + 999) / 1000);
            return;
        }

        if (Passcodes.verify(profile, typed)) {
            FAILURES.remove(profile.id);
            LOCKED_UNTIL.remove(profile.id);
            typed = ""; // don't keep the typed passcode around
            onSuccess.run();
            return;
        }

        // Starts at 1 and adds one per wrong try.
        int failures = FAILURES.merge(profile.id, 1, Integer::sum);
        if (failures >= 3) {
            // The third failure locks for 5 s, the fourth for 10 s, the fifth for 15 s, each
            // counted from this try.
            LOCKED_UNTIL.put(profile.id, now + 5_000L * (failures - 2));
        }
        error = Component.translatable("headmate.passcode.wrong");
        typed = "";
        // Clearing typed alone would leave the old text showing, so the widget is emptied as well.
        if (input != null) input.setValue("");
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Both Enter keys submit; other keys go to the focused box.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int cx = width / 2;
        int y = height / 2 - 20;
        graphics.drawCenteredString(font, title, cx, y - 30, 0xFFFFFF);
        graphics.drawCenteredString(font, Component.literal(profile.name).withColor(profile.color),
                cx, y - 16, 0xFFFFFF);
        // The error is drawn between the box and the buttons.
        if (error != null) graphics.drawCenteredString(font, error, cx, y + 23, 0xFF5555);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
