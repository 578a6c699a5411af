/*
 * Defines two key bindings under one shared category, adds them to the game's key list, and polls
 * them on each session tick. showContactsSoon sets a flag that tick consumes once a player and
 * level exist and no screen or overlay is shown. The pending flag is static state shared by both
 * methods.
 */
package es.talsaren.headmate.client;

import com.mojang.blaze3d.platform.InputConstants;

import es.talsaren.headmate.client.screen.ContactsScreen;
import es.talsaren.headmate.client.screen.DiaryScreen;
import es.talsaren.headmate.client.screen.SystemScreen;
import es.talsaren.headmate.mixin.client.KeyMappingAccessor;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.apache.commons.lang3.ArrayUtils;

/** Atajos del sistema: abrir la pantalla del sistema y el diario. */
public final class AlterKeys {

    public static final String CATEGORY = "key.categories.headmate";

    public static final KeyMapping OPEN_SYSTEM = new KeyMapping(
            "key.headmate.system", InputConstants.Type.KEYSYM, InputConstants.KEY_K, CATEGORY);

    /** Abre el diario. */
    public static final KeyMapping OPEN_DIARY = new KeyMapping(
            "key.headmate.diary", InputConstants.Type.KEYSYM, InputConstants.KEY_J, CATEGORY);

    private static boolean pendingContacts;

    private AlterKeys() {}

    /** Registra la categoria y las teclas. */
    public static KeyMapping[] register(KeyMapping[] existing) {
        var order = KeyMappingAccessor.headmate$categoryOrder();
        if (!order.containsKey(CATEGORY)) {
            // A new category is ordered one above the current highest: with values 1 to 7 it gets
            // 8, and with an empty map it gets 1.
            order.put(CATEGORY, order.values().stream().mapToInt(Integer::intValue).max().orElse(0) + 1);
        }
        var result = existing;
        // Only absent keys are added, so repeated calls do not duplicate entries.
        for (var key : new KeyMapping[] { OPEN_SYSTEM, OPEN_DIARY }) {
            if (!ArrayUtils.contains(result, key)) {
                result = ArrayUtils.add(result, key);
            }
        }
        return result;
    }

    /** Pide mostrar la nota fija de contactos en cuanto se pueda (entrada al mundo). */
    public static void showContactsSoon() {
        pendingContacts = true;
    }

    /** Tick de sesion: teclas y la nota de contactos cuando ya es seguro. */
    public static void tick(Minecraft mc) {
        // With no player or level, any pending contacts request is discarded and key presses are
        // not read.
        if (mc.player == null || mc.level == null) {
            pendingContacts = false;
            return;
        }
        if (pendingContacts && mc.screen == null && mc.getOverlay() == null) {
            // The flag is cleared before the profile check, so each request triggers at most one
            // attempt.
            pendingContacts = false;
            var active = Protection.activeMinor();
            if (active != null && active.hasContactsNote()) {
                mc.setScreen(new ContactsScreen(null, active));
            }
        }
        // The loop drains every queued press. Presses made while a screen is open, or with no
        // active alter, are dropped rather than deferred.
        while (OPEN_SYSTEM.consumeClick()) {
            if (mc.screen == null && ClientState.inWorld()) {
                mc.setScreen(SystemScreen.open(null));
            }
        }
        while (OPEN_DIARY.consumeClick()) {
            if (mc.screen == null && ClientState.inWorld()) {
                mc.setScreen(new DiaryScreen(null));
            }
        }
    }
}
