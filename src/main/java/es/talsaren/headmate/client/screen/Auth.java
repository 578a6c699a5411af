package es.talsaren.headmate.client.screen;

import es.talsaren.headmate.client.AlterProfile;
import es.talsaren.headmate.client.ClientState;
import es.talsaren.headmate.client.SystemStore;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AlertScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Centralized “who is asking?” + passcode checks, so every gated action behaves the same way.
 */
final class Auth {
    private Auth() {
    }

    /**
     * Runs {@code action} for an adult; asks which adult alter first if this client isn't
     * acting as an adult yet. Shows a message if the system has no adults to escalate to.
     */
    static void asAdult(Screen parent, Consumer<AlterProfile> action) {
        // A session already acting as an adult skips the picker. An authenticated minor still has
        // to pick an adult.
        AlterProfile current = ClientState.authenticated();
        if (current != null && !current.minor) {
            action.accept(current);
            return;
        }

        List<AlterProfile> adults = SystemStore.get().adults();
        if (adults.isEmpty()) {
            // Dismissing the alert returns to the parent, and the action never runs.
            Minecraft.getInstance().setScreen(new AlertScreen(
                    () -> Minecraft.getInstance().setScreen(parent),
                    Component.translatable("headmate.adult.none_title"),
                    Component.translatable("headmate.adult.none_message")));
            return;
        }

        // The picker receives the action and decides when to run it.
        Minecraft.getInstance().setScreen(new AlterPickerScreen(parent, adults, action));
    }

    /**
     * Runs {@code action} for whichever alter the client acts as; asks who first if needed.
     * With no alters at all, does nothing.
     */
    static void asAnyAlter(Screen parent, Consumer<AlterProfile> action) {
        AlterProfile current = ClientState.authenticated();
        if (current != null) {
            action.accept(current);
            return;
        }
        List<AlterProfile> alters = SystemStore.get().all();
        // With no alters the action is skipped silently, with no screen change.
        if (alters.isEmpty()) {
            return;
        }
        Minecraft.getInstance().setScreen(new AlterPickerScreen(parent, alters,
                Component.translatable("headmate.who.title"),
                Component.translatable("headmate.who.subtitle"),
                action));
    }

    /**
     * Requires {@code profile}'s passcode on this client before running {@code action}; alters
     * without a passcode pass straight through. Already-authenticated alters keep their session.
     */
    static void asAlter(Screen parent, AlterProfile profile, String titleKey, Runnable action) {
        // A passcode is asked for only once per session on this client; isAuthenticated lets later
        // gated actions through.
        if (!profile.hasPasscode() || ClientState.isAuthenticated(profile.id)) {
            action.run();
            return;
        }
        Minecraft.getInstance().setScreen(new PasscodeScreen(parent, profile,
                Component.translatable(titleKey), action));
    }
}
