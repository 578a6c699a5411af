package es.talsaren.headmate.client;

import es.talsaren.headmate.client.screen.DiaryTexts;
import es.talsaren.headmate.core.AlterIdentity;
import es.talsaren.headmate.core.LocalSelection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

/**
 * Registro de "quién estuvo aquí y cuándo", por lugar ({@link ClientState#placeKey}).
 *
 * <p>Solo cuentan las sesiones con un alter activo con nombre: sin alter no hay de quién
 * anotar la sesión.
 */
public final class SessionRecorder {
    private SessionRecorder() {}

    /** Al entrar: marca la hora y avisa de la última sesión en este lugar. */
    public static void recordStart(Minecraft mc) {
        AlterIdentity identity = LocalSelection.get();
        String place = ClientState.placeKey();
        // Without a named identity or a place, the start is not marked, and recordEnd skips
        // sessions whose start is 0.
        if (identity == null || !identity.hasDisplayName() || place == null) return;
        ClientState.markSessionStart();

        // This is the previous session here. The current one is only added by recordEnd.
        HistoryStore.Session last = HistoryStore.get().lastAt(place);
        if (last != null) {
            Component who = Component.literal(last.alterName).withColor(last.alterColor);
            Component when = DiaryTexts.ago(last.end);
            // The note variant is chosen only for a non-blank note. The note text itself is not
            // passed to the toast.
            Component detail = last.exitNote != null && !last.exitNote.isBlank()
                ? Component.translatable("headmate.toast.last_note", who, when)
                : Component.translatable("headmate.toast.last", who, when);
            SystemToast.add(mc.getToastManager(),
                SystemToast.SystemToastId.PERIODIC_NOTIFICATION,
                Component.translatable("headmate.toast.last_title"), detail);
        }

        // Con un minor activo que tiene nota de contactos, se muestra en breve.
        AlterProfile minor = Protection.activeMinor();
        // Runs whether or not a previous session was found.
        if (minor != null && minor.hasContactsNote()) AlterKeys.showContactsSoon();
    }

    /** Al salir: persiste la sesión con identidad, hora y (si hay jugador) posición. */
    public static void recordEnd(Minecraft mc) {
        AlterIdentity identity = LocalSelection.get();
        String place = ClientState.placeKey();
        long start = ClientState.sessionStart();
        // A start of 0 means recordStart never marked this session.
        if (identity == null || !identity.hasDisplayName() || place == null || start == 0L) return;

        HistoryStore.Session session = new HistoryStore.Session();
        session.placeKey = place;
        session.placeName = ClientState.placeName();
        session.server = ClientState.placeIsServer();
        session.alterId = identity.slot();
        session.alterName = identity.displayName();
        session.alterColor = identity.color();
        session.start = start;
        session.end = System.currentTimeMillis();
        // Position is stored only while a player exists. Otherwise those fields keep their
        // defaults.
        if (mc.player != null) {
            session.dimension = mc.player.level().dimension().location().toString();
            session.x = mc.player.getBlockX();
            session.y = mc.player.getBlockY();
            session.z = mc.player.getBlockZ();
        }
        String note = ClientState.pendingExitNote();
        // A blank note is stored as null, matching the null and blank checks in recordStart.
        session.exitNote = note == null || note.isBlank() ? null : note;
        HistoryStore.get().add(session);
        // The place is cleared only after the session is stored.
        ClientState.clearPlace();
    }
}
